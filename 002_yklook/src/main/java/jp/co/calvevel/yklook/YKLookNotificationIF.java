package jp.co.calvevel.yklook;

/**
 * 通知受信用
 */
interface YKLookNotificationIF
{
  /**
   * Called with the element that sent the notification, its event, and the state given when
   * the notification was added.
   */
  void ykmReceiveNotification(
      YKLookSwingBase sender,
      Object event,
      Object state );
}
