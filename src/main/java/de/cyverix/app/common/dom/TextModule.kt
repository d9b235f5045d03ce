package de.cyverix.app.common.dom

/**
 * Module of type "text": it has only the fields of MeetingModule.
 */
class TextModule : MeetingModule()
