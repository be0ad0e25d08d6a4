/*
 * Gives each of a set of R.string resources a second name as an int constant, so callers can refer
 * to these strings through this class instead of through R. The class holds no state and no
 * methods, and each value is fixed once the class is loaded.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class CardReportIds {
    public static final int about = R.string.card_report_about;
    public static final int appmgrFastapp = R.string.card_report_appmgr_fastapp;
    public static final int appmgrInstall = R.string.card_report_appmgr_install;
    public static final int appmgrPackage = R.string.card_report_appmgr_package;
    public static final int appmgrSpace = R.string.card_report_appmgr_space;
    public static final int checkUpdate = R.string.card_report_check_update;
    public static final int coinInfo = R.string.card_report_coin_info;
    public static final int comment = R.string.card_report_comment;
    public static final int feedback = R.string.card_report_feedback;
    public static final int gift = R.string.card_report_gift;
    /**
     * message and messageAlt point at two separate string resources, so the two constants hold
     * different ids and cannot stand in for each other.
     */
    public static final int message = R.string.card_report_message;
    public static final int messageAlt = R.string.card_report_message_alt;
    public static final int myGame = R.string.card_report_my_game;
    public static final int order = R.string.card_report_order;
    public static final int privilege = R.string.card_report_privilege;
    public static final int prize = R.string.card_report_prize;
    public static final int purchase = R.string.card_report_purchase;
    public static final int setting = R.string.card_report_setting;
    public static final int ticketInfo = R.string.card_report_ticket_info;
}
