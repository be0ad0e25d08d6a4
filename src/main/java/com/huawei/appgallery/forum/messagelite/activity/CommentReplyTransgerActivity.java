/*
 * Acts as an invisible pass-through screen for replying to a comment. It shows an empty
 * transparent view, checks that the comment's status allows posting, and then asks the user
 * component for a permission check. Only when that asynchronous check succeeds with true does it
 * copy the reply fields into a protocol for the inner reply screen and launch that screen. Every
 * path, whether it succeeds or fails, ends by finishing this activity.
 */
package com.huawei.appgallery.forum.messagelite.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appgallery.forum.base.api.IUser;
import com.huawei.appgallery.forum.base.ui.ForumActivity;
import com.huawei.appgallery.forum.base.util.PostUtil;
import com.huawei.appgallery.forum.messagelite.R;
import com.huawei.appgallery.forum.messagelite.api.ICommentReplyActivityProtocol;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

@ActivityDefine(alias = "option.reply.comment" ,protocol = ICommentReplyActivityProtocol.class)
public class CommentReplyTransgerActivity extends ForumActivity {

    private static final String TAG = "CommentReplyTransgerActivity";

    private ActivityModuleDelegate delegate = ActivityModuleDelegate.create(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so this call comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View view = new View(this);
        // A zero-alpha view together with the transparent window background keeps this screen
        // invisible while the checks run.
        view.setAlpha(0);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        ICommentReplyActivityProtocol protocol = (ICommentReplyActivityProtocol)delegate.getProtocol();

        // Without a protocol there is nothing to reply to, so the screen closes at once.
        if (protocol == null) {
            Logger.e(TAG, "protocol is null!");
            finish();
            return;
        }

        if (PostUtil.allowPostOperate(this, protocol.getCommentStatus(),false)) {
            checkUser(protocol);
        } else {
            finish();
        }
    }
    private void checkUser(final ICommentReplyActivityProtocol protocol) {
        IUser user = ComponentRepository.getRepository().lookup("Base").create(IUser.class);
        // This check completes asynchronously. onCreate returns before the listener runs, and the
        // activity stays open and invisible until the listener finishes it or launches the reply
        // screen.
        Task<Boolean> task = user.checkPermissions(CommentReplyTransgerActivity.this, 15);
        task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if(task.isSuccessful() && task.getResult()){
                    startCommentReply(protocol);
                } else{
                    Logger.d(TAG, "check user fail");
                    finish();
                }
            }
        });
    }

    private void startCommentReply(ICommentReplyActivityProtocol protocol) {

        UIModule uiModule = ComponentRepository.getRepository().lookup("MessageLite").createUIModule("option.reply.comment.inner");
        // A new protocol is filled field by field, so any field not copied below reaches the inner
        // screen unset.
        ICommentReplyActivityProtocol iCommentReplyActivityProtocol = (ICommentReplyActivityProtocol) uiModule.createProtocol();

        iCommentReplyActivityProtocol.setPid(protocol.getPid());

        iCommentReplyActivityProtocol.setReplyId(protocol.getReplyId());
        iCommentReplyActivityProtocol.setType(protocol.getType());
        iCommentReplyActivityProtocol.setCommentId(protocol.getCommentId());
        iCommentReplyActivityProtocol.setToUid(protocol.getToUid());
        iCommentReplyActivityProtocol.setToUserName(protocol.getToUserName());
        iCommentReplyActivityProtocol.setDomainId(protocol.getDomainId());
        iCommentReplyActivityProtocol.setSectionId(protocol.getSectionId());
        Launcher.getLauncher().startActivity(this, uiModule);
        // Finishing right after the launch removes this pass-through screen from the back stack.
        finish();
    }
}
