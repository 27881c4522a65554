/*
 * Checks that the base pay and login listeners turn SDK callbacks into the app's own callbacks. A
 * pay success arrives as a new order entity with every field copied, and each failure code is
 * passed on unchanged. Each anonymous subclass records its callbacks into a shared list, so the
 * order of the entries shows the order in which the callbacks fired.
 */
package cn.branoren.sdk.account.listener.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import cn.branoren.sdk.account.entity.OrderInfoEntity;
import cn.branoren.sdk.account.listener.LoginCallbackListener;
import cn.branoren.sdk.account.listener.PayCallbackListener;

import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseCallbackListenerTest {

    /**
     * Collects callback results in arrival order; each test reads entries by position.
     */
    private final List<Object> got = new ArrayList<>();

    @Test
    public void payAnswersBecomeACopiedOrderOrTheFailCode() {
        PadaOrderInfo order = new PadaOrderInfo();
        order.setItemName("shizi");
        order.setItemCode("code");
        order.setItemCount(2);
        order.setValue(15);
        order.setCpOrderId("cp");
        order.setPadaOrderId("pada");
        order.setExInfo("ex");
        // The listener is built with a null argument, which the two pay callbacks used here do not
        // need.
        BasePayCallbackListener listener = new PayCallbackListener(null) {
            @Override
            public void onPaySuccess(OrderInfoEntity entity) {
                got.add(entity);
            }

            @Override
            public void onPayFail(int code) {
                got.add(code);
            }
        };
        listener.onPadaPaySuccess(order);
        listener.onPadaPayFail(-7);
        OrderInfoEntity copy = (OrderInfoEntity) got.get(0);
        // The entity must be a separate object rather than the SDK order itself.
        assertNotSame(order, copy);
        // The SDK's pada order id comes out as getOrderId on the copy; the other fields keep their
        // names.
        assertEquals("shizi code 2 15 cp pada ex", copy.getItemName() + " " + copy.getItemCode() + " "
                + copy.getItemCount() + " " + copy.getValue() + " " + copy.getCpOrderId() + " "
                + copy.getOrderId() + " " + copy.getExInfo());
        // The failure code arrives unchanged and is boxed as an Integer in the list.
        assertEquals(-7, got.get(1));
    }

    @Test
    public void loginAnswersArePassedOn() {
        BaseLoginCallbackListener listener = new LoginCallbackListener() {
            @Override
            public void onLoginSuccess() {
                got.add("ok");
            }

            @Override
            public void onLoginFail(int code) {
                got.add(code);
            }
        };
        listener.onPadaLoginSuccess();
        listener.onPadaLoginFail(-3);
        // Success is recorded before failure, matching the call order above.
        assertEquals(List.of("ok", -3), got);
    }
}
