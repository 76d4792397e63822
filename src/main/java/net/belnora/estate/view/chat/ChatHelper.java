/*
 * Keeps a chat list's message items in step with its adapter: it builds outgoing ChatBean items,
 * inserts them at the top, tracks their send state and builds the request maps and file lists used
 * to send or resend them. Items are addressed either by adapter index or by a result id, and
 * getResultPosition converts between the two using the list size and loadCount. Tapping a voice
 * item plays it, downloading remote audio into a cache file first. The positions field remembers
 * the last played item so its play indicator can be cleared later. onPause stops playback, and
 * destory drops the adapter and releases the download manager.
 */
package net.belnora.estate.view.chat;

import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cwj.security.securitylib.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.download.DownloadListener;
import net.belnora.baselibrary.commonwidget.download.DownloadManager;
import net.belnora.baselibrary.commonwidget.download.DownloadTask;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.audioplayer.PlayListener;
import net.belnora.estate.view.imgDownload.DownFileUtils;

/**
 * T is the list's item type; the item-level methods cast entries to BaseChatMuiltiple, so the
 * entries they touch must be of that class.
 */
public class ChatHelper<T extends MultiItemEntity> {
    /**
     * Values for an item's play state: 1 while its voice plays or is about to play after a
     * download, 0 otherwise; the methods below write the literals directly.
     */
    public static final int PLAY_START = 1;
    public static final int PLAY_STOP = 0;
    public static final int SEND_SUCCESS = 0;
    public static final int SEND_TYPE_OWNER = 1;
    /**
     * Send-state values: new items start at STATE_LODING, sendFailed sets STATE_FAILED and the
     * resend helpers set STATE_LODING again; SEND_SUCCESS shares the value 0 with STATE_SUCCESS.
     */
    public static final int STATE_FAILED = 2;
    public static final int STATE_LODING = 1;
    public static final int STATE_SUCCESS = 0;
    /**
     * Only the list constructor sets this; playRecord, getResultPosition, addChat, onPause and the
     * resend helpers index into it.
     */
    private List<T> mlist;
    private BaseMultiItemQuickAdapter<T, BaseViewHolder> chatAdapter;
    /**
     * Conversation id that getTextFailed and getFileMapFailed put into their request maps; set
     * through setId.
     */
    private String id;//当前id
    private String headUrl;//头像
    /**
     * getResultPosition, addChat and getRealSize subtract this from the list size, so the items it
     * counts are left out of result ids.
     */
    private int loadCount = 0;//加载了多少条数据了
    /**
     * Only the first and third constructors set this; playRecord downloads through it and destory
     * releases it.
     */
    private DownloadManager mHttpDownManager;//下载工具

    /**
     * headUrl has not been assigned yet here, so the test passes and the avatar is read from the
     * stored user_info profile.
     */
    public ChatHelper(BaseMultiItemQuickAdapter chatAdapter) {
        mHttpDownManager = DownloadManager.getInstance();
        this.chatAdapter = chatAdapter;
        if (TextUtils.isEmpty(headUrl))
            headUrl = PrefsStore.getUserInfo(AppApplication.getAppContext(), "user_info").getAvatar_image();
    }

    /**
     * Takes the given avatar as is; the list and the download manager are not set by this
     * constructor.
     */
    public ChatHelper(BaseMultiItemQuickAdapter chatAdapter, String headUrl) {
        this.chatAdapter = chatAdapter;
        this.headUrl = headUrl;
    }

    public ChatHelper(List<T> mlist, BaseMultiItemQuickAdapter chatAdapter) {
        mHttpDownManager = DownloadManager.getInstance();
        this.mlist = mlist;
        this.chatAdapter = chatAdapter;
        if (TextUtils.isEmpty(headUrl))
            headUrl = PrefsStore.getUserInfo(AppApplication.getAppContext(), "user_info").getAvatar_image();
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    /**
     * With 10 items, loadCount 2 and result id 3 at index 4, adding 5 items to the list and
     * calling addLoadCount(5) gives 15-7-1-3 = 4, so the id still names index 4.
     */
    public void addLoadCount(int llod) {
        this.loadCount += llod;
    }

    /**
     * The same formula maps both ways, because an index i and a result id r always satisfy i + r =
     * size - loadCount - 1. With 10 items and loadCount 2, result id 0 is index 7 and index 7 is
     * result id 0.
     */
    public int getResultPosition(int realPostion) {
        return mlist.size() - loadCount - 1 - realPostion;
    }

    /**
     * Adapter index of the last voice item that was played or queued for download, or -1. addChat
     * and addPositions shift it when items are inserted at the top, and the play callbacks read it
     * when they fire, not when they were created.
     */
    private int positions = -1;

    /**
     * @param position 对应list的下标
     * @param stop     是否是停止
     */
    public void playRecord(int position, boolean stop) {
        // Nothing happens when stop is true or when the item's content type is not 2, the voice
        // type.
        if (!stop) {
            final BaseChatMuiltiple bean = (BaseChatMuiltiple) mlist.get(position);
            if (bean.getChatListBean().getContent().getType() == 2) {
                String url = "";
                // Remote audio maps to a cache file named by the MD5 of its URL with an .aac
                // suffix, so each URL is downloaded once and then reused; any other URL is taken
                // as a local path.
                if (bean.getChatListBean().getContent().getUrl().startsWith("http")) {
                    url = DownFileUtils.getImagesDir(AppApplication.getAppContext(), "voiceCache") + MD5Utils.md5Data(bean.getChatListBean().getContent().getUrl()) + ".aac";
                } else {
                    url = bean.getChatListBean().getContent().getUrl();
                }
                final File outputFile = new File(url);
                LogUtils.loge("路径：：" + url + "：：文件是否存在：：" + outputFile.exists());
                // The previously played item's indicator is cleared first, even when it is this
                // same item.
                if (positions != -1) {
                    //停止上一条
                    ((BaseChatMuiltiple) mlist.get(positions)).getChatListBean().setPlaystate(0);
                    chatAdapter.notifyItemChanged(positions);

                }

                if (outputFile.exists()) {
                    final boolean playing = AudioPlayUtil.isPlaying(outputFile.getAbsolutePath());
                    // Tapping the file that is playing toggles it off; the item reset is the one
                    // recorded in positions.
                    if (playing) {  //播放中的语音点击，说明是要关闭语音
                        ((BaseChatMuiltiple) mlist.get(positions)).getChatListBean().setPlaystate(0);
                        chatAdapter.notifyItemChanged(positions);
                        AudioPlayUtil.stop();

                    } else {    //其他的点击，播放语音
                        bean.getChatListBean().setPlaystate(1);
                        chatAdapter.notifyItemChanged(position);
                        //开始
                        AudioPlayUtil.play(AppApplication.getAppContext(), outputFile.getAbsolutePath(), new PlayListener() {
                            @Override
                            public void onCompletion() {
                                if (positions != -1) {
                                    ((BaseChatMuiltiple) mlist.get(positions)).getChatListBean().setPlaystate(0);
                                    chatAdapter.notifyItemChanged(positions);
                                }
                            }
                        });

                    }
                    // Recorded after both a start and a stop, so the next tap clears this item's
                    // indicator.
                    positions = position;
                } else {
                    // Missing remote audio is downloaded to the cache path and played once the
                    // download completes; a missing local file only shows a toast.
                    if (bean.getChatListBean().getContent().getUrl().startsWith("http")) {
                        final DownloadTask task = new DownloadTask(bean.getChatListBean().getContent().getUrl());
                        task.setSavePath(url);
                        task.setListener(new DownloadListener<DownloadTask>() {
                            @Override
                            public void onStart() {
                                // progress_status 1 shows the item as downloading; both onComplete
                                // and onError set it back to 0.
                                bean.getChatListBean().setProgress_status(1);
                                chatAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onNext(DownloadTask o) {

                            }

                            @Override
                            public void onComplete() {
                                // positions was set to this item when the download was queued, so
                                // unless another tap has moved it, this clears the same item just
                                // before it is marked as playing.
                                if (positions != -1) {
                                    ((BaseChatMuiltiple) mlist.get(positions)).getChatListBean().setPlaystate(0);
                                    chatAdapter.notifyItemChanged(positions);
                                }
                                bean.getChatListBean().setProgress_status(0);
                                bean.getChatListBean().setPlaystate(1);
                                chatAdapter.notifyItemChanged(position);
                                AudioPlayUtil.play(AppApplication.getAppContext(), outputFile.getAbsolutePath(), new PlayListener() {
                                    @Override
                                    public void onCompletion() {
                                        if (positions != -1) {
                                            ((BaseChatMuiltiple) mlist.get(positions)).getChatListBean().setPlaystate(0);
                                            chatAdapter.notifyItemChanged(positions);
                                        }

                                    }
                                });
                                positions = position;
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The play state is left as it was and positions still names this
                                // item, so tapping it again starts a new download.
                                super.onError(e);
                                bean.getChatListBean().setProgress_status(0);
                                chatAdapter.notifyItemChanged(position);
                                ToastUitl.showShort("网络不给力，请重试");
                            }

                            @Override
                            public void onPuase() {
                                super.onPuase();
                            }

                            @Override
                            public void onStop() {
                                super.onStop();
                            }

                            @Override
                            public void updateProgress(long readLength, long countLength) {
                            }
                        });
                        mHttpDownManager.download(task);
                        // Set as soon as the download is queued, before it finishes.
                        positions = position;
                    } else {
                        ToastUitl.showShort("当前文件不存在，或者已经被删除，请刷新列表");
                    }


                }
            }
        }
    }


    /**
     * 每增加一次，这个position的下标就会增加一个值
     */
    public void addPositions() {
        // Call after inserting items above the tracked voice item, so positions keeps naming the
        // same item.
        positions++;
    }

    public void addPositions(int addsint) {
        positions += addsint;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * 获取已经成功传到服务器上的图片的后台ids的集合
     */
    public HashMap getFileMap(int position, String url, String id, String dataIds) {
        // dataIds holds server ids in message order, one for each sent file; an entry that is not
        // a number makes Integer.parseInt throw NumberFormatException.
        String[] ids = dataIds.split(",");//获取ids串
        int indexs = ids.length - 1;
        // Ids are assigned from the last one backwards to result ids position, position-1 and so
        // on: with position 7 and dataIds "11,12,13", id 7 gets 13, id 6 gets 12 and id 5 gets 11.
        for (int i = position; i >= position - ids.length + 1; i--) {
            ChatBean.ContentBean tag = ((BaseChatMuiltiple) chatAdapter.getItem(getResultPosition(i))).getChatListBean().getContent();
            tag.setDataId(Integer.parseInt(ids[indexs]));
            indexs--;
        }
        HashMap map = new HashMap();
        // Several ids mean an image batch. A single id is voice when the URL ends in aac, with
        // voice_length taken from that item, and otherwise an image. A string of only commas
        // splits into no ids and returns an empty map.
        if (ids.length > 1) {//图片
            map.put("content_type", "1");
        } else if (ids.length == 1) {
            if (url.endsWith("aac")) {//语音
                map.put("content_type", "2");
                map.put("voice_length", String.valueOf(((BaseChatMuiltiple) chatAdapter.getItem(getResultPosition(position))).getChatListBean().getContent().getLength()));
            } else {//图片
                map.put("content_type", "1");
            }
        } else {
            return map;
        }
        map.put("id", id);
        map.put("data_id", dataIds);
        return map;
    }

    /**
     * 获取已经成功传到服务器上的图片的后台ids的集合--客服端跟客服端聊天
     */
    public HashMap getFileMapServer(int position, String url, String id, String dataIds) {
        // The ids are assigned as in getFileMap; only the map keys differ: type, session_user_id
        // and file_id.
        String[] ids = dataIds.split(",");//获取ids串
        int indexs = ids.length - 1;
        for (int i = position; i >= position - ids.length + 1; i--) {
            ChatBean.ContentBean tag = ((BaseChatMuiltiple) chatAdapter.getItem(getResultPosition(i))).getChatListBean().getContent();
            tag.setDataId(Integer.parseInt(ids[indexs]));
            indexs--;
        }
        HashMap map = new HashMap();
        // Images always carry voice_length "0"; with no ids, only session_user_id and file_id are
        // put in the map.
        if (ids.length > 1) {//图片
            map.put("type", "1");
            map.put("voice_length", "0");
        } else if (ids.length == 1) {
            if (url.endsWith("aac")) {//语音
                map.put("type", "2");
                map.put("voice_length", String.valueOf(((BaseChatMuiltiple) chatAdapter.getItem(getResultPosition(position))).getChatListBean().getContent().getLength()));
            } else {//图片
                map.put("type", "1");
                map.put("voice_length", "0");
            }
        }
        map.put("session_user_id", id);
        map.put("file_id", dataIds);
        return map;
    }

    /**
     * 文字的参数
     */
    public HashMap getTextMap(int position, String id, String text) {
        HashMap map = new HashMap();
        map.put("id", id);
        map.put("content_type", "0");
        map.put("text", text);
        return map;
    }

    /**
     * 文字的参数--客服端跟客服端聊天
     */
    public HashMap getTextServerMap(int position, String id, String text) {
        HashMap map = new HashMap();
        map.put("session_user_id", id);
        map.put("type", "0");
        map.put("text", text);
        return map;
    }

    /**
     * 获取图片的集合，在IM聊天接口中，当选多个图片的时候，一个一个传的那种
     *
     * @param url      要上传的图片地址
     */
    public synchronized List<File> getFileList(int position, String url) {
        // The single path is wrapped in a list; no file is opened or checked here.
        List<File> files = new ArrayList<>();
        Log.e("addFileRequest", "" + position);
        files.add(new File(url));
        return files;
    }

    /**
     * 多个状态调整成为成功的状态
     *
     * @param position 数据对应的position下标
     */
    public void sendSomeSuccess(int position, int size) {
        // As in getFileMap, these are result ids that getResultPosition turns into list indices.
        // Result id 5 with size 3 marks the items of ids 5, 4 and 3. The view is refreshed once
        // after the loop.
        for (int i = position; i >= position - size + 1; i--) {
            // Items that are not BaseChatMuiltiple are skipped.
            Object tag = chatAdapter.getItem(getResultPosition(i));
            if (tag instanceof BaseChatMuiltiple) {
                ((BaseChatMuiltiple) tag).getChatListBean().setSendState(SEND_SUCCESS);

            }
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 发送成功后的布局状态改变
     */
    public void sendSuccess(int position) {
        // Here position is an adapter index, not a result id as in sendSomeSuccess.
        Object tag = chatAdapter.getItem(position);
        if (tag instanceof BaseChatMuiltiple) {
            ((BaseChatMuiltiple) tag).getChatListBean().setSendState(SEND_SUCCESS);
        }
        chatAdapter.notifyItemChanged(position);
    }

    /**
     * 从IM聊天界面调这个
     * 发送失败后的布局状态改变，文字、语音与图片的
     */
    public void sendFailed(int position) {
        // The resend helpers below move an item from STATE_FAILED back to STATE_LODING.
        Object tag = chatAdapter.getItem(position);
        if (tag instanceof BaseChatMuiltiple) {
            ((BaseChatMuiltiple) tag).getChatListBean().setSendState(STATE_FAILED);
        }
        chatAdapter.notifyItemChanged(position);
    }

    /**
     * 获取item的参数--------文字
     */
    public HashMap getTextFailed(int position) {
        // Resend path for text: the item shows as loading again, and a fresh text map is built
        // from its stored text and the current id.
        BaseChatMuiltiple tag = (BaseChatMuiltiple) mlist.get(position);
        tag.getChatListBean().setSendState(STATE_LODING);
        chatAdapter.notifyItemChanged(position);
        return getTextMap(mlist.size(), id, tag.getChatListBean().getContent().getText());

    }

    /**
     * 获取图片的参数
     */
    public List<File> getFileFailed(int realPosition) {
        // Resend path for an image: the item is marked as loading and its stored URL is returned
        // as the single file to upload.
        BaseChatMuiltiple tag = (BaseChatMuiltiple) mlist.get(realPosition);
        tag.getChatListBean().setSendState(STATE_LODING);
        chatAdapter.notifyItemChanged(realPosition);

        List<File> file = new ArrayList<>();
        file.add(new File(tag.getChatListBean().getContent().getUrl()));
        return file;
    }

    /**
     * 获取文件的参数
     */
    public HashMap getFileMapFailed(int realPosition) {
        BaseChatMuiltiple tag = (BaseChatMuiltiple) mlist.get(realPosition);
        tag.getChatListBean().setSendState(STATE_LODING);
        chatAdapter.notifyItemChanged(realPosition);
        // The list index is turned into a result id so getFileMap finds the same item again. With
        // a single id, only this item's dataId is rewritten, to the value it already had. For
        // example, with 10 items and loadCount 2, index 3 becomes id 4, which maps back to index
        // 3.
        return getFileMap(getResultPosition(realPosition), tag.getChatListBean().getContent().getUrl(), id, String.valueOf(tag.getChatListBean().getContent().getDataId()));
    }

    /**
     * 添加数据
     * 返回数据列表对应在服务器上面对应的下标
     */
    public int addChat(T msg) {
        // Size before the insert. Minus loadCount, this is the new item's result id: 10 items and
        // loadCount 2 give id 8, which maps back to index 0 once the list holds 11, provided mlist
        // is the adapter's data list.
        int position = mlist.size();
        chatAdapter.addData(0, msg);
        // The new item takes index 0, so the tracked voice item moves down by one.
        positions++;
        Log.e("adds", "adds = " + (position - loadCount));
        return position - loadCount;
    }

    /**
     * 返回当前加载过的数据条数
     */
    public int getRealSize() {
        return mlist.size() - loadCount;
    }

    public void setId(String id) {this.id = id;}

    /**
     * 获取默认的聊天item单元
     */
    public ChatBean getChatBean() {
        // Outgoing item with this helper's avatar, the current hour and minute and the loading
        // send state; getChatText, getChatImage and getChatVoice add the content.
        ChatBean chatBean = new ChatBean();
        chatBean.setAvatar_image(headUrl);
        chatBean.setSend_type(SEND_TYPE_OWNER);
        chatBean.setTime(DateUtils.getCurrentHourMinute());
        chatBean.setSendState(STATE_LODING);
        return chatBean;
    }

    /**
     * 获取默认的聊天item单元--指定头像
     */
    public ChatBean getChatBean(String headUrl) {
        ChatBean chatBean = new ChatBean();
        chatBean.setAvatar_image(headUrl);
        chatBean.setSend_type(SEND_TYPE_OWNER);
        chatBean.setTime(DateUtils.getCurrentHourMinute());
        chatBean.setSendState(STATE_LODING);
        return chatBean;
    }

    /**
     * 获取默认的聊天item单元--文字
     */
    public ChatBean getChatText(String text) {
        // Content type 0 is text, 1 is image and 2 is voice; playRecord acts only on type 2.
        ChatBean chatBean = getChatBean();
        chatBean.setSend_type(SEND_TYPE_OWNER);
        ChatBean.ContentBean content = new ChatBean.ContentBean();
        content.setType(0);
        content.setText(text);
        chatBean.setContent(content);
        return chatBean;
    }

    /**
     * 获取默认的聊天item单元--图片
     */
    public ChatBean getChatImage(String imagePath) {
        ChatBean chatBean = getChatBean();
        chatBean.setSend_type(SEND_TYPE_OWNER);
        ChatBean.ContentBean content = new ChatBean.ContentBean();
        content.setType(1);
        content.setUrl(imagePath);
        chatBean.setContent(content);
        return chatBean;
    }

    /**
     * 获取默认的聊天item单元--语音
     */
    public ChatBean getChatVoice(String voicePath, int voiceTime) {
        // A voice item starts as stopped; its length is the recording time that getFileMap later
        // sends as voice_length.
        ChatBean chatBean = getChatBean();
        chatBean.setSend_type(SEND_TYPE_OWNER);
        chatBean.setPlaystate(0);
        ChatBean.ContentBean content = new ChatBean.ContentBean();
        content.setType(2);
        content.setUrl(voicePath);
        content.setLength(voiceTime);
        chatBean.setContent(content);
        return chatBean;
    }

    /**
     * 复制文件
     */
    public boolean copyFile(String oldPath, String newPath) {
        // Try-with-resources closes both streams even when a read or write throws.
        try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
             FileOutputStream fs = new FileOutputStream(newPath)) {
            int byteread = 0;

            byte[] buffer = new byte[1024];

            // The file is copied 1 KB at a time, with a flush after each chunk, until read returns
            // -1 at end of file.
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
                fs.flush();
            }
            inStream.close();
            fs.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除单个文件
     *
     * @param filePath$Name 要删除的文件的文件名
     * @return 删除成功返回true，否则返回false
     */
    public boolean deleteFile(String filePath$Name) {
        // Returns false when the file is absent or could not be deleted.
        return new File(filePath$Name).delete();
    }

    /**
     * 停止播放录音
     */
    public void onPause() {
        AudioPlayUtil.stop();
        // Once any voice item has been tracked, every item's play state is cleared and each row is
        // refreshed, not only the last played one.
        if (positions != -1) {
            for (int i = 0; i < mlist.size(); i++) {
                ((BaseChatMuiltiple) mlist.get(i)).getChatListBean().setPlaystate(0);
                chatAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 释放资源
     */
    public void destory() {
        // Call this last: afterwards the adapter reference is null, so a later call that touches
        // it throws NullPointerException.
        if (chatAdapter != null) chatAdapter = null;
        if (mHttpDownManager != null) {
            mHttpDownManager.release();
            mHttpDownManager = null;
        }
    }
}
