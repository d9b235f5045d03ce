package de.cyverix.app.common.dom

/**
 * Module of type "map": it has only the fields of MeetingModule.
 */
class MapModule : MeetingModule()
