/*
 * Checks the SDK's stored variables and its push-service launcher. Plain saves add values under a
 * key, a unique save replaces them and delete clears them. Starting the push service must issue a
 * service start aimed at the push service with the new-task flag as its only flag.
 */
package com.velladex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdVariablesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void variablesAreSavedPlainOrUniqueQueriedAndDeleted() {
        DatabaseHelper.saveVariable(app, "k", "a");
        // Plain saves append, so both values stay under the same key in insertion order.
        DatabaseHelper.saveVariable(app, "k", "b");
        assertEquals(List.of("a", "b"), DatabaseHelper.queryVariable(app, "k"));
        // The unique flag replaces every earlier value under the key with this one.
        DatabaseHelper.saveVariable(app, "k", "c", true);
        assertEquals(List.of("c"), DatabaseHelper.queryVariable(app, "k"));
        DatabaseHelper.deleteVariable(app, "k");
        // A deleted key queries as an empty list, not null.
        assertEquals(List.of(), DatabaseHelper.queryVariable(app, "k"));
    }

    @Test
    public void startPushServiceStartsThePushService() {
        DownloadCallback.startPushService(app, true);
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The last started service is the one this call issued.
        Intent intent = started.get(started.size() - 1);
        assertEquals(PushService.class.getName(), intent.getComponent().getClassName());
        // The flags must equal exactly FLAG_ACTIVITY_NEW_TASK, with no other bits set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }
}
