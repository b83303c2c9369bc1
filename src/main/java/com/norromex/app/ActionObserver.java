/*
 * Turns notifications whose payload is a HashMap with an "action" string into an AlertDialog shown
 * over the held activity. "rate" asks for a market rating. "recommend" logs a stats event and
 * promotes the bind app named in RemoteConfig. "makemoney_wechat_completed" announces a coin
 * reward for adding the app to WeChat. Button handling is passed to listener classes that receive
 * this observer; any other payload or action value does nothing.
 */
package com.norromex.app;

import android.app.AlertDialog;

import com.norromex.utility.PrefsHelper;
import com.norromex.utility.R;
import com.norromex.utility.RemoteConfig;
import com.norromex.utility.StatsUtils;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

class ActionObserver implements Observer {
    /**
     * Supplies both the dialog context and the app name placed into each message.
     */
    final AdableFragmentActivity activity;

    ActionObserver(AdableFragmentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void update(Observable observable, Object data) {
        // Payloads that are not a HashMap are ignored.
        if (data instanceof  HashMap) {
            HashMap map = (HashMap)data;
            if (((String)map.get("action")).compareTo("rate") == 0) {
                String rateMessage = ("方才见您刚成功发送") + activity
                        .getString(R.string.app_name)
                        + ("。承蒙圣恩，若能抽出时间打个分便是真真的好，如能五星那定不辜负！！");

                MarketRatingDialogListener rateClickListener = new MarketRatingDialogListener(
                        this);
                new AlertDialog.Builder(activity)
                        .setMessage(rateMessage)
                        .setPositiveButton(("不负恩泽"),
                                rateClickListener)
                        .setNegativeButton(("寝食难安"), null).show();
            } else if (((String)map.get("action")).compareTo("recommend") == 0) {
                // The event is logged before the dialog is built, so each prompt shown is counted
                // once.
                StatsUtils.logEvent(AppDelegateBase.getInstance(), "bind_app", "item", "alert_show");
                // Only the bind-app name from RemoteConfig fills the %s slot; the app name is
                // joined into the pattern before formatting.
                final String recommandMsg = String
                        .format("刚才您使用了" + activity
                        .getString(R.string.app_name)
                        + "，攻城狮表示衷心感谢，在此再向您吐血推荐「%s」，您值得拥有！！！", RemoteConfig
                        .getInstance().getBindAppName());
                BindAppDialogListener openListener = new BindAppDialogListener(this);

                new AlertDialog.Builder(activity)
                        .setMessage(recommandMsg)
                        .setPositiveButton(("去看看"), openListener)
                        .setNegativeButton(("不要"), null)
                        .show();
            } else if (((String) map.get("action")).compareTo("makemoney_wechat_completed") == 0) {
                // A stored "Y" under MakeMoneyAddToWeChat marks the reward as already handled. The
                // dialog appears only while that flag is unset and RemoteConfig enables earning
                // from adding to WeChat.
                String coinsGiven = PrefsHelper.getInstance().getString("MakeMoneyAddToWeChat");
                if ( coinsGiven == null || coinsGiven.compareTo("Y") != 0) {
                    if (RemoteConfig.getInstance().isEarnFromAddingToWechat()) {
                        new AlertDialog.Builder(activity)
                                .setMessage("成功添加到微信，感谢您的使用，我们已经送出50金币，请查收:)")
                                .setNegativeButton("知道了", new AddToWeChatDialogListener(this))
                                .show();
                    }
                }
            }
        }
    }
}
