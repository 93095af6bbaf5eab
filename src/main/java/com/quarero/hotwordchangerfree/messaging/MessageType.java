package com.quarero.hotwordchangerfree.messaging;

/** What RecordingThread posts to the service's handler; a message's id is the ordinal. */
public enum MessageType {
  MSG_ACTIVE,
  MSG_RESTART_SERVICE;

  public static MessageType fromId(int id) {
    return values()[id];
  }
}
