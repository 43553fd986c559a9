/*
 * Wraps the XG push library for the SDK. init turns on push only when the KEY_ENABLE_START_PUSH
 * config flag is set; it then enables the FCM channel and debug mode, registers for push, and
 * binds the device to the user's puid. addLocalNotification checks and clamps a
 * BranelinSDKLocalMsg and turns it into an XGLocalMessage. One shared instance is reached through
 * getInstance.
 */
package com.branelin.sdk.push;

import android.content.Context;

import com.base.IPublic;
import com.branelin.sdk.config.SDKConfigManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import identity.UserIdentity;
import app.util.Logger;
import util.StringUtils;

/**
 * XGPushManager 接口封装
 */
public class BranelinSDKPushManager implements IPublic {
    /**
     * The instance is created when getInstance first touches this holder class, and class loading
     * makes that creation happen once.
     */
    private static class InstanceHolder {
        static BranelinSDKPushManager instance = new BranelinSDKPushManager();
    }

    public static BranelinSDKPushManager getInstance() {
        return InstanceHolder.instance;
    }

    private BranelinSDKPushManager() {

    }

    public void init(Context context) {
        // The flag defaults to false, so with no config entry nothing is registered or bound.
        if (!SDKConfigManager.getBoolean(SDKConfigManager.ConfigName.KEY_ENABLE_START_PUSH, false, context)) {
            return;
        }
        Logger.i("XGPush---start init push.");
        XGPushConfig.enableFcmPush(context, true);// 启用FCM通道
        XGPushConfig.enableDebug(context, true);
        //注册
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Logger.i("XGPush---推送注册成功：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Logger.e("XGPush---推送注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        //绑定账号
        XGPushManager.bindAccount(context, UserIdentity.getPuid(context));
    }

    /**
     * 添加一个本地信息展示（实际上是本地通知）
     * 注意Hour（时）Min（分）格式问题，不是数字时返回false
     *
     * @return 返回本地通知添加是否成功
     */
    public boolean addLocalNotification(Context context, BranelinSDKLocalMsg msg) {
        // Title, date, hour and minute are required; content is not checked and is passed through
        // as it is.
        if (StringUtils.isNullOrEmpty(msg.getTitle()) ||
                StringUtils.isNullOrEmpty(msg.getDate()) ||
                StringUtils.isNullOrEmpty(msg.getHour()) ||
                StringUtils.isNullOrEmpty(msg.getMin())) {
            return false;
        }
        //校正小时和分钟的范围
        try {
            // Out-of-range values are clamped rather than rejected, and the clamped string is
            // written back into the caller's msg. For example, hour "25" becomes "23" and minute
            // "-5" becomes "00", while a non-number such as "ab" throws and the method returns
            // false.
            int hour = Integer.parseInt(msg.getHour());
            if (hour < 0) {
                msg.setHour("00");
            } else if (hour > 23) {
                msg.setHour("23");
            }
            int min = Integer.parseInt(msg.getMin());
            if (min < 0) {
                msg.setMin("00");
            } else if (min > 59) {
                msg.setMin("59");
            }
        } catch (NumberFormatException e) {
            return false;
        }
        //创建本地推送消息
        XGLocalMessage localMessage = new XGLocalMessage();
        localMessage.setType(1);
        localMessage.setTitle(msg.getTitle());
        localMessage.setContent(msg.getContent());
        localMessage.setDate(msg.getDate());
        localMessage.setHour(msg.getHour());
        localMessage.setMin(msg.getMin());

        //利用接口添加通知
        XGPushManager.addLocalNotification(context, localMessage);
        // True only means the message passed these checks and was handed to XGPushManager; whether
        // it is shown is not reported back.
        return true;
    }

}
