package de.cyverix.app.common.dom

/**
 * Module of type "image": it has only the fields of MeetingModule.
 */
class ImageModule : MeetingModule()
