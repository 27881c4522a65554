/*
 * Concrete login listener that inherits the no-op success and failure hooks unchanged.
 */
package cn.branoren.sdk.account.listener;

import cn.branoren.sdk.account.listener.base.BaseLoginCallbackListener;

public class LoginCallbackListener extends BaseLoginCallbackListener {
}
