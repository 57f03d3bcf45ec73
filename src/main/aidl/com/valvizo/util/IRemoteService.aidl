package com.valvizo.util;

/** The daemon's bound interface, as NotificationServiceActivity calls it. */
interface IRemoteService {
    boolean sendNotification(int nId, int nAction);
    boolean setCoinReamins(int id, int coinRemains);
    boolean setCoinSettings(int id, int coinMax, int coinIncreaseRatePerMinute);
}
