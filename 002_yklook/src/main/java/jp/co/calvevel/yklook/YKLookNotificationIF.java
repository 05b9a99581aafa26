package jp.co.calvevel.yklook;

/**
 * 通知受信用
 */
interface YKLookNotificationIF
{
  /**
   * Called with the target element and the old and new values.
   */
  void ykmReceiveNotification(
      YKLookSwingBase target,
      Object from,
      Object to );
}
