/*
 * Screen listing ways to earn gold: sharing to WeChat, rating on the market, adding the app to
 * WeChat and the offer wall. Click listeners set up in onCreate call back into the public methods
 * here. While the screen is resumed it observes NC_GOLD_UPDATED to refresh its rows and
 * NC_INVITE_COMPLETED through a share observer; onPause removes both. Progress lives in
 * PrefsHelper strings: an invite count under MakeMoneyInviteFriend and "Y" flags under
 * MakeMoneyInviteSquare, MakeMoneyRating and MakeMoneyAddToWeChat.
 */
package com.norromex.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norromex.utility.NotificationCenter;
import com.norromex.utility.R;
import com.norromex.utility.WeChat.WeChatShareHelper;

import java.util.Observer;

public class MakeMoneyActivity extends FragmentActivity {
    /**
     * A new observer is created on each onResume, so the one removed in onPause is always the one
     * most recently added.
     */
    private Observer goldObserver;
    /**
     * A single instance for the activity's lifetime, added in onResume and removed in onPause.
     */
    private Observer inviteObserver = new MakeMoneyShareObserver(this);

    /**
     * A missing or unparsable count counts as 0; the incremented value is logged and passed to the
     * dialog listener, not stored here. Example: stored "2" gives 3.
     */
    public void showInviteFriendSuccess() {
        String lastTimesStr = com.norromex.utility.PrefsHelper.getInstance().getString("MakeMoneyInviteFriend");
        int lastTimes = 0;
        try {
            lastTimes = Integer.parseInt(lastTimesStr);
        } catch (Throwable e) {
            // ignored
        }

        lastTimes++;
        com.norromex.utility.StatsUtils.logEventWith2(AppDelegateBase.getInstance(), "make_money", "action", "invite_friend", "invite_friend_count", "" + lastTimes);
        new AlertDialog.Builder(this)
                .setMessage("分享成功，我们已经送出" + com.norromex.utility.RemoteConfig.getInstance().getInviteFriendPrice() + "金币，请查收:)")
                .setNegativeButton("知道了", new InviteFriendDialogListener(this, lastTimes))
                .show();
    }

    /**
     * Shows the reward dialog only while the square flag is not "Y"; this method does not set the
     * flag.
     */
    public void showInviteSquareDialog() {
        String lastTimesStr = com.norromex.utility.PrefsHelper.getInstance().getString("MakeMoneyInviteSquare");

        if (lastTimesStr == null || lastTimesStr.compareTo("Y") != 0) {
            com.norromex.utility.StatsUtils.logEvent(AppDelegateBase.getInstance(), "make_money", "action", "invite_square");
            new AlertDialog.Builder(this)
                    .setMessage("分享成功，我们已经送出100金币，请查收:)")
                    .setNegativeButton("知道了", new InviteSquareDialogListener(this))
                    .show();
        }
    }

    /**
     * Rebuilds every reward row from stored flags and RemoteConfig, so it can run at any time,
     * such as on each gold notification.
     */
    public void refreshRewardViews() {
        TextView tv = (TextView) findViewById(R.id.account_label);
        String str = getResources().getString(R.string.money_account);
        tv.setText(String.format(str, AppDelegateBase.getInstance().getGold()));

        final View inviteFriendsView = findViewById(R.id.invite_friends);
        String lastTimesStr = com.norromex.utility.PrefsHelper.getInstance().getString("MakeMoneyInviteFriend");
        int lastTimes = 0;
        try {
            lastTimes = Integer.parseInt(lastTimesStr);
        } catch (Throwable e) {
            // ignored
        }
        // Example: with a limit of 5, a count of 4 keeps the invite row visible and a count of 5
        // hides it.
        if (lastTimes < com.norromex.utility.RemoteConfig.getInstance().getInviteFriendLimits()) {
            inviteFriendsView.setVisibility(View.VISIBLE);
            TextView tvPrice = (TextView) findViewById(R.id.invite_friend_price);
            tvPrice.setText("+" + com.norromex.utility.RemoteConfig.getInstance().getInviteFriendPrice());
        } else {
            inviteFriendsView.setVisibility(View.GONE);
        }

        final View ratingView = findViewById(R.id.crazy_rating);
        String ratedStr = com.norromex.utility.PrefsHelper.getInstance().getString("MakeMoneyRating");
        if (ratedStr != null && ratedStr.compareTo("Y") == 0) {
            ratingView.setVisibility(View.GONE);
        } else {
            ratingView.setVisibility(View.VISIBLE);
        }

        final View inviteSquareListView = findViewById(R.id.share_to_friends);
        String lastTimesSquareStr = com.norromex.utility.PrefsHelper.getInstance().getString("MakeMoneyInviteSquare");
        if (lastTimesSquareStr != null && lastTimesSquareStr.compareTo("Y") == 0) {
            inviteSquareListView.setVisibility(View.GONE);
        } else {
            inviteSquareListView.setVisibility(View.VISIBLE);
        }

        final View addToWechatView = findViewById(R.id.add_to_weixin);
        String taSaidYes = com.norromex.utility.PrefsHelper.getInstance().getString("MakeMoneyAddToWeChat");
        // The row is hidden once the reward flag is set, or whenever RemoteConfig turns this way
        // of earning off.
        if ((taSaidYes != null && taSaidYes.compareTo("Y") == 0) || !com.norromex.utility.RemoteConfig.getInstance().isEarnFromAddingToWechat()) {
            addToWechatView.setVisibility(View.GONE);
        } else {
            addToWechatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gold, the rating flag and the stats event are applied only when the market intent starts.
     * With no market app installed, a toast appears and nothing is granted. The stored flag makes
     * refreshRewardViews hide the rating row afterward.
     */
    public void rateOnMarket() {
        boolean succ = true;
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + AppDelegateBase.getInstance().getPackageName())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有安装市场!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            succ = false;
        }
        if (succ) {
            com.norromex.utility.PrefsHelper.getInstance().putString2("MakeMoneyRating", "Y");
            AppDelegateBase.getInstance().addGold(50);
            com.norromex.utility.StatsUtils.logEvent(AppDelegateBase.getInstance(), "make_money", "action", "rating");
        }
    }

    /**
     * Both invite methods call the same share helper; inviteFriend passes false and inviteSquare
     * passes true.
     */
    public void inviteFriend() {
        WeChatShareHelper.getInstance().shareAppToWeChat(false);
    }

    public void inviteSquare() {
        WeChatShareHelper.getInstance().shareAppToWeChat(true);
    }

    /**
     * Only explains the steps; the reward dialog comes from ActionObserver when the
     * "makemoney_wechat_completed" action arrives.
     */
    public void showAddToWeChatTips() {
        new AlertDialog.Builder(this)
                .setMessage("您可以在微信聊天界面中，点击加号，把" + getString(R.string.app_name) + "添加到微信工具栏中，并成功启动一次，就能收到奖励哦！")
                .setNegativeButton("知道了", null)
                .show();
    }

    public void openWall() {
        AppDelegateBase.getInstance().openWall(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.make_money_layout);

        Button btn = (Button) findViewById(R.id.btn_back);
        btn.setOnClickListener(new CloseActivityListener(this));

        View.OnClickListener inviteSquareListener = new InviteSquareClickListener(this);
        View inviteSquare = findViewById(R.id.share_to_friends);
        inviteSquare.setOnClickListener(inviteSquareListener);

        View.OnClickListener inviteFriendListener = new InviteFriendClickListener(this);
        findViewById(R.id.invite_friends).setOnClickListener(inviteFriendListener);

        View.OnClickListener ratingListener = new RateOnMarketClickListener(this);
        View ratingView = findViewById(R.id.crazy_rating);
        ratingView.setOnClickListener(ratingListener);

        View.OnClickListener addtoWechatListener = new AddToWeChatTipsClickListener(this);
        View addToWeChatView = findViewById(R.id.add_to_weixin);
        addToWeChatView.setOnClickListener(addtoWechatListener);

        View.OnClickListener freeGoldListener = new OpenWallClickListener(this);
        View freeView = findViewById(R.id.free_gold);
        freeView.setOnClickListener(freeGoldListener);
        // Hidden under the same market conditions that make AppDelegateBase.openMakeMoney do
        // nothing.
        if (!com.norromex.utility.RemoteConfig.getInstance().isMarketOk() || com.norromex.utility.RemoteConfig.getInstance().isSpecialMarket()) {
            freeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        // Both removals mirror the additions in onResume, so no observer outlives the paused
        // screen.
        NotificationCenter.getInstance().removeObserver("NC_GOLD_UPDATED", goldObserver);
        NotificationCenter.getInstance().removeObserver("NC_INVITE_COMPLETED", inviteObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Queries the offer-wall points each time the screen comes back.
        AppDelegateBase.getInstance().initDianleWall();
        NotificationCenter.getInstance().addObserver("NC_GOLD_UPDATED",
                goldObserver = new MakeMoneyRefreshObserver(this));
        // Calling update directly runs the refresh once, so the screen shows the current state
        // before any notification arrives.
        goldObserver.update(null, null);
        NotificationCenter.getInstance().addObserver("NC_INVITE_COMPLETED", inviteObserver);
    }
}
