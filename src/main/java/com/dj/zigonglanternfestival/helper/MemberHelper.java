/*
 * Checks VIP membership with the server and offers a dialog for opening a membership. isMember
 * posts to the is_vip endpoint through HttpPostFromServer. When the reply's state is "true", it
 * tells the listener whether is_vip equals "1"; otherwise it shows the server message in a toast.
 * showPayMemberDialog uses the context given to the constructor and does not depend on isMember.
 */
package com.dj.zigonglanternfestival.helper;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.MemberEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MemberHelper {

    private Context context;

    public MemberHelper(Context context) {
        this.context = context;
    }

    public void isMember(final OnMemberListener onMemberListener) {
        String url = ZiGongConfig.BASEURL + "/user_api/is_vip.php";

        // The request carries no form fields of its own.
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

        HttpPostFromServer postFromServer = new HttpPostFromServer(context, url, true, list);
        postFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String json) {
                // Only the success state is handled. On a network failure nothing is shown and the
                // listener is never called.
                switch (state) {
                    case HttpPostFromServer.HTTPPOST_SUCCESS: //访问网络正常
                        try {
                            final MemberEntity memberEntity = JSON.parseObject(json, MemberEntity.class);
                            if (memberEntity.getState().equals("true")) {
                                if (onMemberListener !=null) {
                                    // Any is_vip other than "1", such as "0", reports false. A
                                    // null is_vip throws and is swallowed by the catch, so the
                                    // listener is not called.
                                    if(memberEntity.getIs_vip().equals("1")){
                                        onMemberListener.onIsMember(true);
                                    } else {
                                        onMemberListener.onIsMember(false);
                                    }
                                }
                            } else {
                                //提示错误信息
                                ToastUtil.makeText(context, memberEntity.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        postFromServer.execute();
    }






    /**
     * Explains that the one-key move car feature needs a membership. Confirming opens the VIP web
     * page with no title.
     */
    public void showPayMemberDialog() {
        CommonDialogEntity entity = new CommonDialogEntity();
        entity.setContext(context);
        entity.setContentStr("使用一键挪车功能需成为会员，请前去开通。");
        entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                // The path is appended directly to BASEURL without adding a separator.
                String vipUrl = ZiGongConfig.BASEURL + "wap/vip/index.php";
                BaseWebViewUtils.startBaseWebViewActivity(context, vipUrl, null, false, null);
            }

            @Override
            public void cancelClick() {

            }
        });
        CommonDialogFactory cdf = new CommonDialogFactory(entity);
        // The button labels are passed here to createDialog rather than set on the entity.
        cdf.createDialog("取消", "开通会员").show();
    }

    public interface OnMemberListener{
        void onIsMember(boolean isMember);
    }
}
