package com.norrono.smarthome.util;

/**
 * Type of an unused field in UserInfoActivity (the avatar flow there builds its own camera and
 * album intents). No member is called, so none is declared.
 */
public class CameraAlbumUtil {
}
