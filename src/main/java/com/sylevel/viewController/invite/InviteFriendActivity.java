/*
 * Runs the invite-friends screen: it shows the user's invite code and rules, shares an invite to
 * two WEIXIN targets, copies the code and submits someone else's code. initData shows the award
 * tab first, then calls requestDetail, whose success fills the rule text, header picture and code
 * and hides the fill-in area if a code was already entered. Submitting calls requestFillCode,
 * which either hides the fill-in area or opens a popup asking the user to bind an account. That
 * popup dims the window until PopupDismissListener restores it. Two fragments share one container
 * and are switched by setTabSelection.
 */
package com.sylevel.viewController.invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ishumei.smantifraud.SmAntiFraud;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.FillCodeBean;
import com.sylevel.bean.InviteFriendBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.main.LoginActivity;
import com.sylevel.viewController.main.ShareRequest;
import com.sylevel.viewController.mine.BindPhoneActivity;

import java.util.HashMap;
import java.util.Map;

//邀请好友
public class InviteFriendActivity extends BaseActivity {

    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.tv_award)
    TextView tvAward;
    @BindView(R.id.tv_list)
    TextView tvList;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_invite)
    ImageView imgInvite;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.tv_invitecode)
    TextView tvInviteCode;
    @BindView(R.id.et_invitecode)
    EditText etInvite;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rl_invite)
    RelativeLayout rlInvite;
    /**
     * Set in initData; setTabSelection needs it, so the tabs cannot be switched before initData
     * runs.
     */
    private FragmentManager fragmentManager;
    /**
     * Each fragment stays null until its tab is first selected, then is reused through show and
     * hide.
     */
    private AwardExplainFragment awardExplainFragment;//奖励说明
    private FriendListFragment friendListFragment;//好友列表
    private ClipboardManager cm;
    private ClipData mClipData;
    /**
     * This is null until requestDetail succeeds, and it is what the copy button puts on the
     * clipboard; while null the button copies nothing.
     */
    private String inviteCode;
    @Override
    public int getLayout() {
        return R.layout.invitefriend_activity;
    }

    @Override
    public void initView() {
        // Binds the fields and click handlers above to the views of this activity's content.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        fragmentManager = getSupportFragmentManager();
        // The award tab is shown first, before the invite summary request is sent.
        setTabSelection(0);
        requestDetail();
    }

    @OnClick({R.id.img_close, R.id.ll_weixin, R.id.ll_weixinuqan, R.id.tv_award, R.id.tv_list,
            R.id.tv_invitecode,R.id.tv_submit})
    public void onViewClicked(View view) {
        // Every bound tap arrives here, and the view's id picks the action.
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.ll_weixin:  //微信
                // Both share entries call ShareRequest.requestInvite with the same "invite" type
                // and differing channel tags.
                ShareRequest.requestInvite(this,SHARE_MEDIA.WEIXIN,"invite","wechat_friends");
                break;
            case R.id.ll_weixinuqan:  //微信朋友圈
                ShareRequest.requestInvite(this,SHARE_MEDIA.WEIXIN_CIRCLE,"invite","wechat_friends_quan");
                break;
            case R.id.tv_award:  //奖励说明
                setTabSelection(0);
                break;
            case R.id.tv_list:  //好友列表
                setTabSelection(1);
                break;
            case R.id.tv_invitecode:  //复制
                // No code yet (its request has not answered or failed): nothing to copy.
                if (inviteCode == null) {
                    showToast("暂无邀请码");
                    break;
                }
                cm= (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds the bare code, not the displayed sentence around it.
                mClipData= ClipData.newPlainText("Label", inviteCode);
                cm.setPrimaryClip(mClipData);
                showToast("复制成功");
                break;
            case R.id.tv_submit:  //提交
                // Only emptiness is checked; any non-empty text, whitespace included, is sent as
                // typed.
                if (etInvite.getText() != null && etInvite.getText().toString().length() > 0) {
                    requestFillCode(etInvite.getText().toString());
                }else {
                    showToast("邀请码填写有误");
                }
                break;
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页
     */
    public void setTabSelection(int index) {
        // Both tabs get the unselected background first, then the chosen one is switched; with any
        // index other than 0 or 1 both fragments end hidden and both tabs look unselected.
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding all before showing one keeps only the chosen fragment visible in R.id.content.
        hideFragments(transaction);
        switch (index) {
            case 0:  //奖励说明
                tvAward.setTextColor(getResources().getColor(R.color.white));
                tvAward.setBackgroundResource(R.mipmap.jlsmbt_bt_yqhy_def);
                if (awardExplainFragment == null) {
                    awardExplainFragment = new AwardExplainFragment();
                    // The first selection adds the fragment to the container; later selections
                    // only show it, so its state survives tab switches.
                    transaction.add(R.id.content, awardExplainFragment);
                } else {
                    transaction.show(awardExplainFragment);
                }
                break;
            case 1:  //好友列表
                tvList.setTextColor(getResources().getColor(R.color.white));
                tvList.setBackgroundResource(R.mipmap.jlsmbt_bt_yqhy_def);
                if (friendListFragment == null) {
                    friendListFragment = new FriendListFragment();
                    transaction.add(R.id.content, friendListFragment);
                } else {
                    transaction.show(friendListFragment);
                }
                break;
        }
        // All hide, add and show steps go in one transaction, so the switch is applied together.
        transaction.commit();
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        // Text stays white in both states; only the background marks selection.
        tvAward.setTextColor(getResources().getColor(R.color.white));
        tvAward.setBackgroundResource(R.mipmap.jlsmbt_bt_yqhy_pre);
        tvList.setTextColor(getResources().getColor(R.color.white));
        tvList.setBackgroundResource(R.mipmap.jlsmbt_bt_yqhy_pre);

    }

    /**
     * 将所有的Fragment都置为隐藏状态
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (awardExplainFragment != null) {
            transaction.hide(awardExplainFragment);
        }
        if (friendListFragment != null) {
            transaction.hide(friendListFragment);
        }
    }


    //获取邀请码
    public void requestDetail() {
        // The summary request sends no parameters, and Success casts the answer back to
        // InviteFriendBean, the type passed in.
        RequestUtils.request(this, true, new InviteFriendBean(),
                ConstantApi.BASE_URL ,"invite/fetch/summary", null, new  RequestUtils.RequestCallBack () {
                    @Override
                    public void Success(BDBean bdBean) {
                        InviteFriendBean inviteFriendBean= (InviteFriendBean) bdBean;
                        // The screen was closed before the answer came: Glide refuses a destroyed
                        // activity.
                        if (isDestroyed()) {
                            return;
                        }
                        // Only the first rule entry is shown, rendered as HTML; an empty list
                        // leaves the rule text unchanged.
                        if (inviteFriendBean.getRuleDescList().size()>0) {
                            tvRule.setText(Html.fromHtml(inviteFriendBean.getRuleDescList().get(0)));
                        }
                        Glide.with(InviteFriendActivity.this).load(inviteFriendBean.getHeaderPicture()).into(imgInvite);
                        tvInviteCode.setText("我的邀请码: "+inviteFriendBean.getInviteCode()+"(点击复制)");
                        inviteCode=inviteFriendBean.getInviteCode();
                        // A user who has already filled in a code cannot submit another, because
                        // the fill-in area is hidden.
                        if (inviteFriendBean.isFillInviteCode()) {
                                rlInvite.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void Error(int resultCode, String resultMsg) {

                    }

                    @Override
                    public void Fail(String resultMsg) {

                    }
                });
    }
    //填写邀请码
    public void requestFillCode(String code) {
        // The params map carries the typed code and the device fingerprint to the invite/done
        // endpoint.
        Map<Object,Object> param= new HashMap<> ();
        param.put("code",code);
        param.put("deviceFingerprint", SmAntiFraud.getDeviceId());//设备指纹
        RequestUtils.request(this, true, new FillCodeBean(),
                ConstantApi.BASE_URL ,"invite/done", param, new  RequestUtils.RequestCallBack () {
                    @Override
                    public void Success(BDBean bdBean) {
                        FillCodeBean fillCodeBean= (FillCodeBean) bdBean;
                        if (fillCodeBean!=null) {
                            // Any state other than 0, 1 or 2 gives no feedback at all.
                            if (fillCodeBean.getState()==0) {  //普通结果
                                showToast("邀请成功");
                                rlInvite.setVisibility(View.GONE);
                            } else if (fillCodeBean.getState()==1) {  //未绑定微信
                                showBindWx(1);
                            }else if (fillCodeBean.getState()==2) {  //未绑定手机
                                showBindWx(2);
                            }
                        }
                    }

                    @Override
                    public void Error(int resultCode, String resultMsg) {
                        showToast(resultMsg);
                    }

                    @Override
                    public void Fail(String resultMsg) {

                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library receives the activity result too, which it needs for flows started
        // from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share library's hold on this activity when the screen is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * index 1 means WEIXIN is not bound; any other value is treated as an unbound phone, both in
     * the texts and in where the bind button leads.
     */
    void showBindWx(final int index) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed to half opacity. PopupDismissListener restores it on every dismiss
        // path: close icon, close text, bind button or back.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        View viewPop = View.inflate(this, R.layout.bindwx_pop, null);
        final PopupWindow newPopupWindow = new PopupWindow(viewPop);
        // Full-screen width and height let the centered content sit on a backdrop that covers the
        // whole activity.
        newPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        newPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable lets the back key dismiss the popup.
        newPopupWindow.setFocusable(true);
        newPopupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        newPopupWindow.setAnimationStyle(R.style.AnimBottom);
        // The dismiss listener is set after showing, which still works because dismissal can only
        // happen later.
        newPopupWindow.showAtLocation(viewPop, Gravity.CENTER, 0, 0);
        newPopupWindow.setOnDismissListener(new PopupDismissListener());
        ImageView img_close = viewPop.findViewById(R.id.img_close);
        TextView tv_bind = viewPop.findViewById(R.id.tv_bind);
        TextView tv_title = viewPop.findViewById(R.id.tv_title);
        TextView tv_context = viewPop.findViewById(R.id.tv_context);
        ImageView img_icon = viewPop.findViewById(R.id.img_icon);
        if (index==1) {
            img_icon.setBackgroundResource(R.mipmap.weixin_img_popu_def);
            tv_title.setText("提现到微信钱包需要绑定微信");
            tv_context.setText("我们检测到您还没有绑定微信，是否去绑定微信呢？");
        }else {
            img_icon.setBackgroundResource(R.mipmap.shouji_img_popu_def);
            tv_title.setText("提现到微信钱包需要绑定手机");
            tv_context.setText("我们检测到您还没有绑定手机，是否去绑定手机呢");
        }
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPopupWindow.dismiss();
            }
        });
        viewPop.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPopupWindow.dismiss();
            }
        });

        tv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index==1) {
                    // For WEIXIN binding the login screen opens with the extra "bind"; phone
                    // binding opens its own screen.
                    startActivity(LoginActivity.class,"bind");
                }else {
                    startActivity(BindPhoneActivity.class);
                }
                newPopupWindow.dismiss();
            }
        });

    }
    /**
     * Inner rather than static, so it can reach the activity's window; it undoes the 0.5 alpha set
     * in showBindWx.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 设置背景颜色变亮
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }
}
