/*
 * Immutable participant, meeting and file start time, plus a reassignable encoded polyline.
 */
package de.cyverix.app.common.data

data class GeoPositionDataTuple(
  val idParticipant: String,
  val idMeeting: String,
  val fileStartTime: String,
  var encodedPolyline: String
)
