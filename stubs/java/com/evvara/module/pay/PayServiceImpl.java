// Stand-in for the payment module (Alipay, WeChat Pay and PayPal SDKs, not served): every payment answers unpaid.
package com.evvara.module.pay;

import android.app.Activity;

import com.evvara.common.network.entity.PayModel;
import com.evvara.common.temp.event.PayEvent;
import com.evvara.commponent.module.pay.PayResult;
import com.evvara.commponent.module.pay.PayResultEnum;
import com.evvara.commponent.module.pay.PayService;
import com.evvara.commponent.module.pay.PayWayEnum;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Payment without any payment SDK: nothing is charged and each payment ends unpaid. */
public class PayServiceImpl implements PayService {
    public static final String UNPAID = "payment is not available";

    @Override
    public void dialPay(Activity activity, int dialId, PayWayEnum way, Function1<? super PayResult, Unit> callback) {
        PayModel.getInstance().setPayDialId(dialId);
        unpaid(callback);
    }

    @Override
    public void guardPay(Activity activity, String packageId, PayWayEnum way, Function1<? super PayResult, Unit> callback) {
        unpaid(callback);
    }

    private static void unpaid(Function1<? super PayResult, Unit> callback) {
        callback.invoke(new PayResult(PayResultEnum.P_FAIL.getCode(), UNPAID));
        EventBus.getDefault().post(new PayEvent(PayResultEnum.P_FAIL.getCode()));
    }
}
