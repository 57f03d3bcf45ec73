/*
 * Singleton entry point for SMS billing: callers set app credentials, initialize, then place
 * orders, and each request is checked here before work is posted to a background task thread. The
 * constructor starts the task thread and a separate response HandlerThread, wires the response
 * handler into the task thread, and keeps the task handler. Initialization and ordering both wrap
 * the caller's listener with these two handlers and send it as message 0 to the task handler.
 * Per-request state such as context, paycode, count and user data lives in the static
 * PurchaseConfig, so both entry points are synchronized and guarded by its running check.
 */
package mm.sms.purchasesdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import mm.sms.purchasesdk.task.InitTaskDispatcher;
import mm.sms.purchasesdk.util.PurchaseConfig;
import mm.sms.purchasesdk.util.PurchaseLogger;
import mm.sms.purchasesdk.fingerprint.IdentifyApp;
import mm.sms.purchasesdk.sms.SMSReceiver;
import mm.sms.purchasesdk.sms.SmsStatusQuery;

public class SMSPurchase {
    public static final String TAG = SMSPurchase.class.getSimpleName();

    /**
     * Order matters: the task thread is started and initialized before its handler is read, and
     * the response thread must be started before getLooper can return its looper.
     */
    private SMSPurchase() {
        taskThread.start();
        taskThread.init();
        responseThread = new HandlerThread("Response-thread");
        responseThread.start();
        smsReceiver = new SMSReceiver();
        responseHandler = new ResponseHandler(this, responseThread.getLooper());
        taskThread.setResponseHandler(responseHandler);
        taskHandler = taskThread.getHandler();
    }

    /**
     * Arguments are checked in order: context, listener, paycode, count, then user data, and each
     * failure is thrown unchecked through sneakyThrow; the SMS receiver is registered right after
     * the context check, before the other arguments are validated; the test flag is not read.
     */
    private synchronized void placeOrder(Context context, String paycode, int orderCount, boolean test, OnSMSPurchaseListener listener, String userData) {
        PurchaseLogger.info(TAG, "enter order ");
        if ((context == null) || !(context instanceof Activity))
            try {
                throw new Exception("Context Object is null or Context Object is not instance of Activity");
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }

        registerSmsReceiver(context);

        if (listener == null) {
            try {
                throw new Exception("OnPurchaseListener Object is null");
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        if (paycode == null || paycode.trim().length() == 0) {
            try {
                throw new Exception("Paycode is null");
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        if (orderCount <= 0) {
            try {
                throw new Exception("orderCout must be greater than 0 ");
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        // Only a trimmed length over 16 fails: a 16-character string passes, 17 characters are
        // rejected, and null skips the check.
        if (userData != null && userData.trim().length() > 16) {
            try {
                throw new Exception("UserData Error! UserData's length must be less than 16."
                                + "You have input " + userData.length() + " bytes"
                );
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        // Null is stored as an empty string, so user data is set on every call that gets this far.
        if (userData == null) {
            PurchaseConfig.setUserData("");
        } else {
            PurchaseConfig.setUserData(userData);
        }

        // 检测SDK是否在运行订购，防止多次调用
        if (PurchaseConfig.isRunning(2)) {
            // The order path checks with argument 2, while init uses 0; when busy only a toast is
            // shown and the listener is not called.
            Toast.makeText(context, "尊敬的用户，已有其他支付请求正在发送。", Toast.LENGTH_SHORT).show();
            return;
        }

        PurchaseLogger.info(TAG, "enter order 1");
        // 保存参数
        PurchaseConfig.setContext(context);
        PurchaseConfig.setPaycode(paycode);
        PurchaseConfig.setOrderCount(orderCount);
        PurchaseConfig.initSession();

        PurchaseListenerCallback callback = new PurchaseListenerCallback(listener, taskHandler, responseHandler);

        if (smsReceiver == null) {
            smsReceiver = new SMSReceiver();
        }

        // The environment check succeeds with 0, but the app info check below succeeds with 1000;
        // any other code goes to the listener through onOrderFinish with no data, and no task is
        // posted.
        int result = PurchasePrecheck.checkEnvironment(context);
        if (result != 0) {
            callback.onOrderFinish(result, null);
            return;
        }

        result = PurchasePrecheck.checkAppInfo(context);
        if (result != 1000) {
            callback.onOrderFinish(result, null);
            return;
        }


        // A new session id is set only after both checks pass, then message 0 carrying the
        // callback is posted; the method returns without waiting for the outcome.
        PurchaseConfig.setSessionId(PurchaseConfig.newSessionId());
        Message msg = taskHandler.obtainMessage();
        msg.what = 0;
        msg.obj = callback;
        msg.sendToTarget();
        PurchaseLogger.info(TAG, "leave order ");
    }

    /**
     * Static lookup that delegates to PurchaseCode to turn a result code into text.
     */
    public static String getDescription(int code) {
        return PurchaseCode.getDescription(code);
    }

    /**
     * Lazy creation: the first call constructs the instance, which starts both threads.
     */
    public static SMSPurchase getInstance() {
        if (instance == null)
            instance = new SMSPurchase();
        return instance;
    }

    public static String getReason(int code) {
        return PurchaseCode.getReason(code);
    }

    private static SMSPurchase instance = null;

    /**
     * Registers the shared receiver for both the sent and the delivered SMS actions; placeOrder
     * calls this on every order.
     */
    public void registerSmsReceiver(Context context) {
        IntentFilter intentfilter = new IntentFilter(SMSReceiver.SENT_ACTION);
        intentfilter.addAction(SMSReceiver.DELIVERED_ACTION);
        context.registerReceiver(smsReceiver, intentfilter);
    }

    /**
     * If no receiver exists, a new one is created first; Android throws IllegalArgumentException
     * when unregistering a receiver that was never registered.
     */
    public void unregisterSmsReceiver(Context context) {
        if (smsReceiver == null)
            smsReceiver = new SMSReceiver();
        context.unregisterReceiver(smsReceiver);
    }

    /**
     * Rejects a null or blank id or key, then initializes logging and stores the trimmed values,
     * e.g. " abc " is saved as "abc".
     */
    public void setAppInfo(String appId, String appKey) {
        if (appId == null || appKey == null || appId.trim().length() == 0 || appKey.trim().length() == 0) {
            try {
                throw new Exception("invalid app parameter, pls check it");
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        PurchaseLogger.init();
        PurchaseConfig.setAppInfo(appId.trim(), appKey.trim());
    }

    /**
     * Same validation and storage as the two-argument form, and it also records the fee, which is
     * not checked.
     */
    public void setAppInfo(String appId, String appKey, int fee) {
        if (appId == null || appKey == null || appId.trim().length() == 0 || appKey.trim().length() == 0) {
            try {
                throw new Exception("invalid app parameter, pls check it");
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        PurchaseLogger.init();
        PurchaseConfig.setAppInfo(appId.trim(), appKey.trim());
        PurchaseConfig.setFee(fee);
    }

    /**
     * Init shares the order flow's context, listener and running checks, using argument 0, but it
     * does not register the SMS receiver and reports failures through onInitFinish.
     */
    public synchronized void smsInit(Context context, OnSMSPurchaseListener listener) {
        if (context == null || !(context instanceof Activity)) {
            try {
                throw new Exception("Context Object is null or Context Object is not instance of Activity");
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        if (listener == null) {
            try {
                throw new Exception("OnPurchaseListener Object is null");
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        // 检测SDK是否在运行订购，防止多次调用
        if (PurchaseConfig.isRunning(0)) {
            Toast.makeText(context, "尊敬的用户，已有其他支付请求正在发送。", Toast.LENGTH_SHORT).show();
            return;
        }

        // 保存参数
        PurchaseConfig.setContext(context);
        PurchaseListenerCallback callback = new PurchaseListenerCallback(listener, taskHandler, responseHandler);

        if (smsReceiver == null) {
            smsReceiver = new SMSReceiver();
        }

        PurchaseConfig.initSession();

        int result = PurchasePrecheck.checkEnvironment(context);
        if (result != 0) {
            callback.onInitFinish(result);
            return;
        }

        result = PurchasePrecheck.checkAppInfo(context);
        if (result != 1000) {
            callback.onInitFinish(result);
            return;
        }
        SmsStatusQuery statusQuery = new SmsStatusQuery();
        result = statusQuery.query();
        // Only a status result of 1104 runs the init task dispatcher and may save the SMS content;
        // in every case that reaches this point, message 0 is still posted to the task thread
        // afterwards.
        if (result == 1104) {
            InitTaskDispatcher.getInstance().dispatch(taskHandler, responseHandler, callback);
            if (PurchaseConfig.shouldSaveSms()) {
                IdentifyApp.saveSMS(PurchaseConfig.getProgramId(), PurchaseConfig.getAppId(), PurchaseConfig.getAppKey(), PurchaseConfig.getAppName(), PurchaseConfig.getSmsContent());
            }
        }

        Message msg = taskHandler.obtainMessage();
        msg.what = 0;
        msg.obj = callback;
        msg.sendToTarget();
    }

    /**
     * Convenience form that always orders one unit with the test flag false and no user data.
     */
    public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
        placeOrder(context, paycode, 1, false, listener, null);
    }

    /**
     * Same as above but passes caller user data, which placeOrder limits to 16 trimmed characters.
     */
    public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String userData) {
        placeOrder(context, paycode, 1, false, listener, userData);
    }

    /**
     * 处理回调消息的Handler
     */
    Handler responseHandler;
    /**
     * 回调线程
     */
    private HandlerThread responseThread;
    /**
     * 执行订购任务的线程
     */

    private PurchaseTaskThread taskThread = new PurchaseTaskThread("purchase-task");
    Handler taskHandler;

    private SMSReceiver smsReceiver = null;

    /**
     * Generic cast trick: T is inferred as RuntimeException at the call sites, so a checked
     * Exception is rethrown without being declared; the method never returns normally, and the
     * callers' throw only marks the path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
