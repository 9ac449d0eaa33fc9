/*
 * Holds the list of notices carried in a message-list response's data.
 */
package com.norrono.smarthome.msg;

import java.util.List;

public class MsgContent{
    public List<Notice> content;
}
