/*
 * Posts only the MAC address to the GetServerTime action, since it adds no fields of its own.
 */
package com.fenravo.ch5.connection.event;

public class GetServerTimeEvent extends ConnectionPostEvent {
}
