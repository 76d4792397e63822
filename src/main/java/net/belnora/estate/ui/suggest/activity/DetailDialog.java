/*
 * Shows a full-screen dialog with the details of one feedback record passed in as a Parcelable
 * argument: avatars, title, message, client name, text, up to three image thumbnails, an optional
 * voice clip and its comments. A factory puts the bean into the arguments, onCreate reads it back,
 * and onCreateDialog builds the window and comment list before initViews fills every view and
 * bindListeners attaches the click handlers. The validity switch does not flip itself: its clicks
 * post an EventCenter with code 222 over EventBus, and toggleValid must be called afterwards to
 * change validState and the switch image. Voice clips are cached under the MD5 of their URL,
 * downloaded through HttpDownManager on the first tap and played with AudioPlayUtil, and onPause
 * and onDestroyView stop playback. A highlight guide is shown on resume when the caller allowed it
 * and its preference is still unset.
 */
package net.belnora.estate.ui.suggest.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cwj.security.securitylib.MD5Utils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideStarter;
import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.HorizontalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.Margin;
import com.cymevik.android.lib.thirdparty.highlight.model.TipView;
import com.cymevik.android.lib.thirdparty.highlight.model.VerticalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;
import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;
import com.cymevik.android.lib.thirdparty.highlight.shape.ViewShape;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.download.DownloadListener;
import net.belnora.baselibrary.commonwidget.download.DownloadTask;
import net.belnora.baselibrary.commonwidget.download.HttpDownManager;
import net.belnora.estate.R;
import net.belnora.estate.bean.SeeRepairBean;
import net.belnora.estate.bean.SuggestDetailBean;
import net.belnora.estate.prefs.SpHelper;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.ui.repair.adapter.AssessAdapter;
import net.belnora.estate.utils.DensityUtils;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.audioplayer.PlayListener;
import net.belnora.estate.view.dialog.AlertDialog;
import net.belnora.estate.view.imgDownload.DownFileUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 建议反馈详细界面
 */
public class DetailDialog extends DialogFragment{
    /**
     * The feedback record read from the arguments in onCreate; every view fill and click handler
     * reads from it, and most of initViews is skipped when it is null.
     */
    SuggestDetailBean suggestBean;
    /**
     * Validity currently shown by the switch; set from the bean in initViews and changed only by
     * toggleValid, while the click handlers just post its negation.
     */
    private boolean validState;
    private ImageView checkboxImage;
    /**
     * Full-size image URLs in the same order as the thumbnails, so a thumbnail's index (0, 1 or 2)
     * selects the matching picture in the preview.
     */
    private List<String> imagePaths;
    /**
     * Confirmation shown before a valid feedback is switched to invalid; built in onCreateDialog,
     * so bindListeners and toggleValid rely on it already existing.
     */
    private AlertDialog confirmDialog;
    TextView statusView;
    ImageView voiceImage;
    ImageView voiceAnimImage;
    RelativeLayout headerLayout;
    private RecyclerView commentList;
    private AssessAdapter commentAdapter;
    /**
     * The same list instance is handed to commentAdapter, so initViews refills it in place and
     * calls notifyDataSetChanged instead of creating a new adapter; showGuide also reads its size
     * to choose a layout.
     */
    private List<SeeRepairBean.CommentBean.ItemsBean> commentItems;
    LinearLayout tipLayout;
    private RelativeLayout voiceRoot;
    private SpinKitView loadingView;
    /**
     * Created in initViews only when there is a bean, which is why onDestroyView checks it for
     * null.
     */
    private HttpDownManager downloader;
    /**
     * False when the one-argument factory is used, because Bundle.getBoolean returns false for a
     * missing key.
     */
    private boolean guideEnabled;
    private View dialogView;
    /**
     * Key under which GuideStarter tracks this page; the same value is used when the guide is
     * shown, disabled and skipped.
     */
    private String tag=DetailDialog.class.getName();
    private RelativeLayout feedbackLayout;

    /**
     * Stores only the bean under "suggestDetailBean"; with no "canGuide" entry, dialogs made here
     * never show the guide.
     */
    public static DetailDialog newInstance(SuggestDetailBean suggestDetailBean) {
        DetailDialog dialog = new DetailDialog();
        Bundle args = new Bundle();
        args.putParcelable("suggestDetailBean",suggestDetailBean);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Same as the one-argument factory, plus the flag that lets onResume show the highlight guide.
     */
    public static DetailDialog newInstance(SuggestDetailBean suggestDetailBean,boolean canGuide) {
        DetailDialog dialog = new DetailDialog();
        Bundle args = new Bundle();
        args.putParcelable("suggestDetailBean",suggestDetailBean);
        args.putBoolean("canGuide",canGuide);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive recreation of the fragment, so reading them here keeps the bean after
        // a configuration change.
        suggestBean=getArguments().getParcelable("suggestDetailBean");
        guideEnabled=getArguments().getBoolean("canGuide");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
        // The confirm dialog and its buttons are set up before the views, so the switch listener
        // bound later in initViews can show it.
        confirmDialog = new AlertDialog(getActivity()).builder();
        confirmDialog.setMsg("确认是无效反馈么");
        confirmDialog.setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown only while validState is true, so this posts code 222 with
                // false; validState itself stays unchanged until toggleValid runs.
                EventBus.getDefault().post(new EventCenter<Boolean>(222, !validState));
            }
        });

        // Inflated without a parent; every later findViewById, including those in initViews,
        // searches this view.
        dialogView =getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment, null);
        WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        /* 创建Dialog对象 */
        Dialog detailDialog =new Dialog(getActivity(), R.style.BottomDialog);
        detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailDialog.setContentView(dialogView);
        detailDialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        detailDialog.setCanceledOnTouchOutside(true);
        detailDialog.setCancelable(true);
        Window dialogWindow = detailDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Window sized to the whole display, e.g. 1080 by 1920 pixels, so the dialog covers the
        // screen despite the bottom dialog style.
        lp.width = d.getWidth(); // 宽度
        lp.height = d.getHeight(); // 高度
        dialogWindow.setAttributes(lp);
        checkboxImage = dialogView.findViewById(R.id.checkbox);
        commentItems=new ArrayList<>();
        commentList=dialogView.findViewById(R.id.recyclerView);
        // Nested scrolling is off so the comment list moves with its surrounding layout instead of
        // scrolling on its own.
        commentList.setNestedScrollingEnabled(false);
        commentList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentAdapter=new AssessAdapter(commentItems);
        commentList.setAdapter(commentAdapter);
        // Runs after the adapter is attached, so the comments it loads into commentItems appear
        // through commentAdapter.
        initViews(dialogView);
        return detailDialog;
    }
    /**
     * Builds a one-step highlight around feedbackLayout with a tip inflated from the guide layout;
     * the highlight margin and tip offset change with the comment count: 200 dp extra bottom
     * margin and a 140 dp top offset with comments, versus no bottom margin and 180 dp without.
     */
    private void showGuide() {
        View guideView = LayoutInflater.from(getActivity()).inflate(
                R.layout.guide_suggest_feedback_evaluation, null);
        ((TextView) guideView.findViewById(R.id.tv_title1)).setText(Html
                .fromHtml(getActivity().getString(R.string.guide_detail_result)));

        // commentItems is already filled here, because initViews ran in onCreateDialog before
        // onResume calls this method.
        if (commentItems.size() > 0) {
            ((TextView) guideView.findViewById(R.id.tv_title2)).setText(Html
                    .fromHtml(getString(R.string.get_good)));
            GuideStarter.create(tag,this).addGuideItem(
                    new HighlightItem.Builder().setTipText("detailDialog").addShape(new ViewShape(feedbackLayout,new Margin(-ScreenUtil.dp2px(getActivity(), 40), ScreenUtil.dp2px(getActivity(), 30),0,ScreenUtil.dp2px(getActivity(), 200))))
                            .setViewAnchor(new TipView(guideView,
                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)).setShapeType(R.id.tv_clicked)
                            .setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, ScreenUtil.dp2px(getActivity(), 140), 0))
                            .setHorizontalPosition(new HorizontalPosition(HorizontalAlign.CENTER_HORIZONTAL, 0, 0)).build()).showGuide();
        } else {
            // Without comments the second tip row is removed and the highlight uses a smaller left
            // offset of 30 dp instead of 40 dp.
            guideView.findViewById(R.id.ll_guide_two).setVisibility(View.GONE);
            GuideStarter.create(tag,this).addGuideItem(
                    new HighlightItem.Builder().setTipText("detailDialog").addShape(new ViewShape(feedbackLayout,new Margin(-ScreenUtil.dp2px(getActivity(), 30), ScreenUtil.dp2px(getActivity(), 30),0,0)))
                            .setViewAnchor(new TipView(guideView,
                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)).setShapeType(R.id.tv_clicked)
                            .setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, ScreenUtil.dp2px(getActivity(), 180), 0))
                            .setHorizontalPosition(new HorizontalPosition(HorizontalAlign.CENTER_HORIZONTAL, 0, 0)).build()).showGuide();
        }
    }

    @Override
    public void dismiss() {
        // Disables the guide for this page before the normal dismissal; dismissAllowingStateLoss
        // does the same, so either route leaves it off.
        GuideStarter.create(tag,this).disablePage();
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        GuideStarter.create(tag,this).disablePage();
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including a back press or an outside touch, which do not go
        // through dismiss().
        GuideStarter.create(tag,this).skipGuide();
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown only when the caller allowed it and the "detailDialog" preference is still false;
        // the check repeats on every resume.
        if (guideEnabled && !SpHelper.getInstance().getBoolean(getActivity(),"detailDialog")) {
            showGuide();
        }
    }

    /**
     * Attaches the switch and client-name handlers; without a bean it returns early and both views
     * keep no listener.
     */
    private void bindListeners() {
        if (suggestBean == null) {
            return;
        }
        /*反馈有效性切换*/
        checkboxImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value of 0 means this user may not change validity, so only the toast appears
                // and nothing is posted.
                if (suggestBean.getIs_handle_person() == 0) {
                    ToastUitl.showShort("您当前没有权限修改此项");
                } else {
                    // Turning valid into invalid needs confirmation, while invalid into valid
                    // posts at once; in both cases the event carries the negated state and the
                    // switch changes only when toggleValid is called.
                    if (validState) {
                        confirmDialog.show();
                    } else {
                        EventBus.getDefault().post(new EventCenter<Boolean>(222, !validState));
                    }
                }
            }
        });
        // The client-name view also works as a call button, dialing the client's mobile number
        // through PhoneUtils.
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.callPhone(getActivity(), suggestBean.getClient_info().getMobile());
            }
        });

    }


    /**
     * Fills every view from suggestBean (avatars, thumbnails with preview clicks, text fields, the
     * voice bubble with download and playback, the validity switch and the comment list), then
     * binds the remaining listeners.
     */
    private void initViews(View view){
        voiceRoot=view.findViewById(R.id.rl_voice);
        ImageView headImage=view.findViewById(R.id.iv_head);
        ImageView IvUserImg=view.findViewById(R.id.iv_user_img);
        LinearLayout llPicture=view.findViewById(R.id.ll_picture);
        final RelativeLayout VoiceLayout=view.findViewById(R.id.voice_layout);
        ImageView ivOneImage=view.findViewById(R.id.iv_one);
        ImageView ivTwoImage=view.findViewById(R.id.iv_two);
        ImageView ivThreeImage=view.findViewById(R.id.iv_three);
        voiceImage=view.findViewById(R.id.iv_voice_image);
        voiceAnimImage=view.findViewById(R.id.iv_voice_image_anim);
        TextView nameText=view.findViewById(R.id.tv_name);
        TextView suggestText=view.findViewById(R.id.tv_suggest);
        statusView=view.findViewById(R.id.tv_status);
        TextView timeText=view.findViewById(R.id.tv_time);
        TextView txtCharacter=view.findViewById(R.id.tv_character);
        TextView voiceText=view.findViewById(R.id.chat_tv_voice_len);
        tipLayout=view.findViewById(R.id.ll_tip);
        loadingView=view.findViewById(R.id.spin_kit);
        feedbackLayout=view.findViewById(R.id.rl_feedback);
        imagePaths = new ArrayList<>();
        imagePaths.clear();
        if (suggestBean != null) {
            ImageLoader.getInstance().displayCircleImageView(getActivity(),suggestBean.getAvatar_image(),headImage);
            // The second avatar comes from the first comment only; with no comments that view
            // keeps its layout image.
            if(suggestBean.getComment().size()!=0){
                ImageLoader.getInstance().displayCircleImageView(getActivity(),suggestBean.getComment().get(0).getAvatar_image(),IvUserImg);
            }
            // Thumbnails load getThumb_image while imagePaths collects getImage, so the preview
            // opens the full-size pictures.
            if (suggestBean.getContent().getImages().size() > 0) {
                //取出当前反馈里面的的所有图片地址，存到imagePaths，以便显示时使用
                for (SuggestDetailBean.ContentBean.ImagesBean imagesBean:suggestBean.getContent().getImages()){
                    imagePaths.add(imagesBean.getImage());
                }
                llPicture.setVisibility(View.VISIBLE);
                // Counts of 1, 2 and 3 show the first one, two or three views; a count above three
                // matches no branch, so all three views keep their layout defaults.
                if (suggestBean.getContent().getImages().size() == 1) {
                    ImageLoader.getInstance().displayImage(getActivity(),suggestBean.getContent().getImages().get(0).getThumb_image(),ivOneImage);
                    ivOneImage.setVisibility(View.VISIBLE);
                    ivTwoImage.setVisibility(View.GONE);
                    ivThreeImage.setVisibility(View.GONE);
                } else if (suggestBean.getContent().getImages().size() == 2){
                    ImageLoader.getInstance().displayImage(getActivity(),suggestBean.getContent().getImages().get(1).getThumb_image(),ivTwoImage);
                    ImageLoader.getInstance().displayImage(getActivity(),suggestBean.getContent().getImages().get(0).getThumb_image(),ivOneImage);
                    ivOneImage.setVisibility(View.VISIBLE);
                    ivTwoImage.setVisibility(View.VISIBLE);
                    ivThreeImage.setVisibility(View.GONE);
                }
                if (suggestBean.getContent().getImages().size() == 3) {
                    ImageLoader.getInstance().displayImage(getActivity(),suggestBean.getContent().getImages().get(0).getThumb_image(),ivOneImage);
                    ivOneImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(getActivity(),suggestBean.getContent().getImages().get(2).getThumb_image(),ivThreeImage);
                    ivThreeImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(getActivity(),suggestBean.getContent().getImages().get(1).getThumb_image(),ivTwoImage);
                    ivTwoImage.setVisibility(View.VISIBLE);
                }
                // Each thumbnail opens PreviewImageActivity at its own index over the whole list;
                // the cast holds because imagePaths is created as an ArrayList above.
                ivOneImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
                        intent.putExtra("position",0);
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) imagePaths);
                        startActivity(intent);
                    }
                });
                ivTwoImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
                        intent.putExtra("position",1);
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) imagePaths);
                        startActivity(intent);
                    }
                });
                ivThreeImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
                        intent.putExtra("position",2);
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) imagePaths);
                        startActivity(intent);
                    }
                });
            } else {
                llPicture.setVisibility(View.GONE);
            }
            timeText.setText(suggestBean.getTime());
            nameText.setText(suggestBean.getTitle());
            suggestText.setText(suggestBean.getMessage());
            statusView.setText(suggestBean.getClient_info().getName());
            txtCharacter.setText(suggestBean.getContent().getText());
            // The label is the length followed by a double-quote mark, e.g. 12 becomes 12".
            voiceText.setText(suggestBean.getContent().getVoice().getLength() + "\"");
            // Bubble width grows with clip length in three steps: 1 to 15 gives 90 dp, 60 and up
            // gives 200 dp, and anything else, e.g. 30 or a negative length, gives 150 dp; a
            // length of 0 hides the voice row.
            if (suggestBean.getContent().getVoice().getLength()!=0){
                voiceRoot.setVisibility(View.VISIBLE);
                if (suggestBean.getContent().getVoice().getLength() > 0 && suggestBean.getContent().getVoice().getLength() <= 15) {
                    RelativeLayout.LayoutParams para;
                    para = (RelativeLayout.LayoutParams) VoiceLayout.getLayoutParams();
                    para.width = DensityUtils.dip2px(getActivity(), 90);
                    VoiceLayout.setLayoutParams(para);
                } else if (suggestBean.getContent().getVoice().getLength() >= 60) {
                    RelativeLayout.LayoutParams para;
                    para = (RelativeLayout.LayoutParams) VoiceLayout.getLayoutParams();
                    para.width = DensityUtils.dip2px(getActivity(), 200);
                    VoiceLayout.setLayoutParams(para);
                } else {
                    RelativeLayout.LayoutParams para;
                    para = (RelativeLayout.LayoutParams) VoiceLayout.getLayoutParams();
                    para.width = DensityUtils.dip2px(getActivity(), 150);
                    VoiceLayout.setLayoutParams(para);
                }
            } else {
                voiceRoot.setVisibility(View.GONE);
            }

            //下载管理者
            downloader = HttpDownManager.getInstance();
            VoiceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cache name is the MD5 of the clip URL plus ".aac" in the voiceCache
                    // directory, so the same URL always maps to the same file and later taps play
                    // from disk.
                    String name=MD5Utils.md5Data(suggestBean.getContent().getVoice().getUrl());
                    String path = DownFileUtils.getImagesDir(getActivity(),"voiceCache") + name+".aac";
                    final File file = new File(path);
                    if (file.exists()) {
                        // A tap while this file plays stops it and restores the still icon;
                        // otherwise the animated icon starts with playback, and the still icon
                        // returns on completion.
                        if (AudioPlayUtil.isPlaying(file.getAbsolutePath())) {
                            voiceAnimImage.setVisibility(View.GONE);
                            voiceImage.setVisibility(View.VISIBLE);
                            ((AnimationDrawable)voiceAnimImage.getBackground()).stop(); //结束动画
                            AudioPlayUtil.stop();
                        } else {
                            voiceAnimImage.setVisibility(View.VISIBLE);
                            voiceImage.setVisibility(View.GONE);
                            ((AnimationDrawable)voiceAnimImage.getBackground()).start(); //开启动画
                            AudioPlayUtil.play(getActivity(), file.getAbsolutePath(), new PlayListener() {
                                @Override
                                public void onCompletion() {
                                    voiceImage.setVisibility(View.VISIBLE);
                                    voiceAnimImage.setVisibility(View.GONE);
                                    ((AnimationDrawable)voiceAnimImage.getBackground()).stop(); //结束动画
                                }
                            });
                        }
                    }else {
                        // No cached file yet, so the clip is downloaded to the cache path and
                        // played as soon as the download completes.
                        DownloadTask task=new DownloadTask(suggestBean.getContent().getVoice().getUrl());
                        task.setSavePath(path);
                        task.setListener(new DownloadListener<DownloadTask>() {
                            @Override
                            public void onNext(DownloadTask downloadTask) {
                                logFileInfo(downloadTask);
                            }

                            @Override
                            public void onStart() {
                                loadingView.setVisibility(View.VISIBLE);
                                // Both the row and the bubble are disabled while the spinner
                                // shows, so a second tap cannot start another download of the same
                                // clip; onComplete and onError enable them again.
                                voiceRoot.setEnabled(false);
                                VoiceLayout.setEnabled(false);
                                Log.e("HttpDownManager","onStart");
                            }

                            @Override
                            public void onComplete() {
                                loadingView.setVisibility(View.GONE);
                                voiceRoot.setEnabled(true);
                                VoiceLayout.setEnabled(true);
                                voiceAnimImage.setVisibility(View.VISIBLE);
                                voiceImage.setVisibility(View.GONE);
                                ((AnimationDrawable)voiceAnimImage.getBackground()).start(); //开启动画
                                // Plays from the path given to setSavePath, the same file a later
                                // tap finds as cached.
                                AudioPlayUtil.play(getActivity(), file.getAbsolutePath(), new PlayListener() {
                                    @Override
                                    public void onCompletion() {
                                        voiceImage.setVisibility(View.VISIBLE);
                                        voiceAnimImage.setVisibility(View.GONE);
                                        ((AnimationDrawable)voiceAnimImage.getBackground()).stop(); //结束动画
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                loadingView.setVisibility(View.GONE);
                                voiceRoot.setEnabled(true);
                                VoiceLayout.setEnabled(true);
                                // Failure restores only the spinner and the enabled state; the
                                // icons stay as they were, and tapping again retries the download.
                                ToastUitl.showShort("网络不给力，请重试");
                                Log.e("HttpDownManager","onError:"+e.getMessage());
                            }

                            @Override
                            public void onPuase() {
                                super.onPuase();
                                Log.e("HttpDownManager","onPuase");
                            }

                            @Override
                            public void onStop() {
                                super.onStop();
                                Log.e("HttpDownManager","onStop");
                            }

                            @Override
                            public void updateProgress(long readLength, long countLength) {
                                Log.e("HttpDownManager","updateProgress:::countLength::"+(int)countLength+"::readLength::"+(int)readLength);
                            }

                            public void logFileInfo(DownloadTask task) {
                                Log.e("HttpDownManager", "文件信息：：" + task.toString());
                            }
                        });
                        // Handed to the shared HttpDownManager, on which onDestroyView later calls
                        // stopAll.
                        downloader.startDown(task);
                    }
                }
            });



            // The switch image is set from the bean's validity here and is changed afterwards only
            // by toggleValid.
            validState=suggestBean.isIs_valid();
            if(validState){
                checkboxImage.setImageResource(R.drawable.switch_open_ic);
            }else {
                checkboxImage.setImageResource(R.drawable.switch_off_ic);
            }

            commentItems.clear();
            // Each comment is copied into the SeeRepairBean item type that AssessAdapter displays,
            // with the commenter's name becoming the item title.
            for(SuggestDetailBean.CommentBean commentBean:suggestBean.getComment()){
                SeeRepairBean.CommentBean.ItemsBean itemsBean=new SeeRepairBean.CommentBean.ItemsBean();
                itemsBean.setAvatar_image(commentBean.getAvatar_image());
                itemsBean.setTitle(commentBean.getName());
                itemsBean.setContent(commentBean.getContent());
                itemsBean.setTime(commentBean.getTime());
                itemsBean.setScore(commentBean.getScore());
                itemsBean.setTags(commentBean.getTags());
                commentItems.add(itemsBean);
            }
            // The tip layout appears only when there is at least one comment.
            if(commentItems.size()!=0){
                tipLayout.setVisibility(View.VISIBLE);
            }else {
                tipLayout.setVisibility(View.GONE);
            }
            commentAdapter.notifyDataSetChanged();
        }
        bindListeners();
    }

    /*执行切换有效性操作*/
    public void toggleValid() {
        // Performs the actual validity flip: it stops any playing clip and its animation,
        // dismisses the confirm dialog, then negates validState and updates the switch image;
        // without this call the switch stays as it was after a click.
        voiceAnimImage.setVisibility(View.GONE);
        voiceImage.setVisibility(View.VISIBLE);
        AudioPlayUtil.stop();
        ((AnimationDrawable)(voiceAnimImage.getBackground())).stop();
        // Called whether or not the confirm dialog was shown, since the invalid-to-valid path
        // skips it.
        confirmDialog.dismiss();
        validState=!validState;
        if(validState){
            checkboxImage.setImageResource(R.drawable.switch_open_ic);
        }else {
            checkboxImage.setImageResource(R.drawable.switch_off_ic);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops playback and resets the icons, so no clip keeps playing behind
        // another screen.
        voiceAnimImage.setVisibility(View.GONE);
        voiceImage.setVisibility(View.VISIBLE);
        AudioPlayUtil.stop();
        ((AnimationDrawable)(voiceAnimImage.getBackground())).stop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no bean was supplied, because initViews creates it only then.
        if (downloader != null) {
            downloader.stopAll();
        }
        // Same playback and icon reset as onPause, repeated for the view's teardown.
        voiceAnimImage.setVisibility(View.GONE);
        voiceImage.setVisibility(View.VISIBLE);
        AudioPlayUtil.stop();
        ((AnimationDrawable)(voiceAnimImage.getBackground())).stop();
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the superclass; all cleanup happens in onPause and onDestroyView.
        super.onDestroy();
    }
}
