/*
 * Lists fonts from FontDataManager in a RecyclerView and lets the user download or delete each
 * one, or pick a downloaded one to return to the caller. The mode comes from an intent extra
 * written by the two static bundle factories, and item taps are handled only in select mode.
 * Downloads go through a bound DownloadService binder, and their progress comes back as
 * DownloadEvent messages that update the matching row by font id. initData must run before
 * initComponent, because it creates the adapter and data manager that initComponent fills. The
 * download service is bound in initData and unbound in onDestroy.
 */
package com.gallero.xlabel.page.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.library.base.util.recyclerview.LinearItemDecoration;
import com.library.base.util.recyclerview.OnItemClickListener;
import com.gallero.xlabel.R;
import com.gallero.xlabel.adapter.FontCommonListAdapter;
import com.gallero.xlabel.bean.FontDataBean;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.config.XlabelConfig;
import com.gallero.xlabel.download.DownloadService;
import com.gallero.xlabel.download.DownloadServiceManager;
import com.gallero.xlabel.event.DownloadEvent;
import com.gallero.xlabel.util.FileUtil;
import com.gallero.xlabel.util.FontDataManager;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.widget.CustomPopWindow;
import com.gallero.xlabel.worker.online_data.DownloadFontWorker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function 字体管理
 */
public class FontManagementActivity extends XlabelActivity {
    @InjectView(R.id.rv_font_list)
    RecyclerView mRvFontList;

    /**
     * Rebuilt each time a delete is requested and dismissed by the dialog's own buttons or its
     * backdrop.
     */
    private CustomPopWindow confirmDeletePopWindow;

    /**
     * Supplies the list shown when the screen starts.
     */
    private FontDataManager fontDataManager = null;

    private static final int TYPE_SELECT_FONT = 1; // 选择字体

    private static final int TYPE_MANAGE_FONT = 2; // 管理字体

    /**
     * Manage mode is the fallback when the intent carries no mode.
     */
    private int type = TYPE_MANAGE_FONT;

    private FontCommonListAdapter adapter = null;

    /**
     * Registered as a presenter in initData; its handler is removed in onDestroy.
     */
    private DownloadFontWorker downloadFontWorker;

    /**
     * Runs on the main thread, so the adapter can be changed directly. The row is found by font
     * id, and events for a font that is not in the list leave the list unchanged. For example, a
     * progress event for font id 7 updates only the row whose font id is 7.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(DownloadEvent downloadEvent) {
        int pos = getPosByFontId(downloadEvent.getFontId());
        FontDataBean fontDataBean = null;
        if (pos >= 0) {
            fontDataBean = adapter.getItem(pos);
        }

        switch (downloadEvent.getEventType()) {

            // A started download shows as in progress and not yet downloaded.
            case "DOWNLOAD_START":
                if (fontDataBean != null) {
                    fontDataBean.setDownload(false);
                    fontDataBean.setDowning(true);
                    adapter.set(pos, fontDataBean);
                }
                break;
            // Progress updates only the percent and the total size; the downloaded and downloading
            // flags stay as they were.
            case "DOWNLOAD_PROGRESS":
                if (fontDataBean != null) {
                    fontDataBean.setDownPercent(downloadEvent.getProgress());
                    fontDataBean.setAllSize(downloadEvent.getAllSize());
                    adapter.set(pos, fontDataBean);
                }
                break;
            case "DOWNLOAD_SUCCESS":
                if (fontDataBean != null) {
                    fontDataBean.setDownload(true);
                    fontDataBean.setDowning(false);
                    adapter.set(pos, fontDataBean);
                }
                break;
            // A pause leaves the row exactly as it is.
            case "DOWNLOAD_PAUSE":
                break;
            // Cancel and failure both clear both flags, so the row returns to its not-downloaded
            // state.
            case "DOWNLOAD_CANCEL":
            case "DOWNLOAD_FAIL":
                if (fontDataBean != null) {
                    fontDataBean.setDownload(false);
                    fontDataBean.setDowning(false);
                    adapter.set(pos, fontDataBean);
                }
                break;
        }
    }

    /**
     * initData reads the mode with getIntExtra, so this bundle has to end up in the intent's
     * extras.
     */
    public static Bundle createSelectFont() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_SELECT_FONT);
        return bundle;
    }

    public static Bundle createManageFont() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_MANAGE_FONT);
        return bundle;
    }

    /**
     * Shared by both bundle factories and by initData, so the three always agree on the key.
     */
    private static final String KEY_TYPE = "key_type";

    @Override
    protected int layoutId() {
        return R.layout.activity_font_management;
    }

    @Override
    protected void receiveDataFromPreActivity(Bundle bundle) {

    }

    @Override
    protected void initData() {
        super.initData();
        // The service is started and bound here so that the binder can be fetched later, in
        // initComponent and on download taps.
        DownloadServiceManager.getInstance().startDownloadService(this);
        DownloadServiceManager.getInstance().bindDownloadService(this);
        if (getIntent() != null) {
            type = getIntent().getIntExtra(KEY_TYPE, TYPE_MANAGE_FONT);
        }

        this.downloadFontWorker = new DownloadFontWorker(this);
        addPresenter(downloadFontWorker);

        // The adapter is created here, because initComponent attaches it to the list and fills it.
        adapter = new FontCommonListAdapter(this, R.layout.item_online_font_list);
        fontDataManager = new FontDataManager();
    }

    @Override
    protected void initComponent() {
        registerEventBus();
        super.initComponent();
        if (type == TYPE_SELECT_FONT) {
            // In select mode the default result is cancel, so leaving without a pick returns
            // RESULT_CANCELED to the caller.
            setResult(RESULT_CANCELED);
        }
        mRvFontList.setLayoutManager(new LinearLayoutManager(this));
        mRvFontList.addItemDecoration(new LinearItemDecoration(Color.parseColor("#D8D8D8"), 1));
        mRvFontList.setAdapter(adapter);

        // The whole font list is loaded at once; download state then changes through events.
        adapter.addAll(fontDataManager.getFontDataList());

        // A download may have begun before this screen opened, so its row is marked as downloading
        // here. Binding is asynchronous, so the binder can still be null, and then no row is
        // marked. The percent stays unset until the next progress event arrives.
        DownloadService.DownloadBinder downloadBinder = DownloadServiceManager.getInstance().getDownloadBinder();
        if (downloadBinder != null && downloadBinder.isHasDownload() && downloadBinder.getCurrentFontId() >= 0) {
            int pos = getPosByFontId(downloadBinder.getCurrentFontId());
            if (pos >= 0) {
                FontDataBean fontDataBean = adapter.getItem(pos);
                fontDataBean.setDownload(false);
                fontDataBean.setDowning(true);
                adapter.set(pos, fontDataBean);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Only select mode reacts to row taps; in manage mode rows respond only to their buttons.
        if (type == TYPE_SELECT_FONT) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Only downloaded fonts can be picked; the caller receives the font id under
                    // "data_font_type".
                    if (adapter.getItem(position).isDownload()) {

                        Intent intent = new Intent();
                        intent.putExtra("data_font_type",
                                adapter.getItem(position).getFontId());
                        FontManagementActivity.this.setResult(RESULT_OK, intent);
                        FontManagementActivity.this.finish();
                    } else {
                        XlabelToastUtil.show(R.string.tip_download_font_first);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
        // Download and delete buttons work in both modes.
        adapter.setOnBtnClickListener(new FontCommonListAdapter.OnBtnClickListener() {
            @Override
            public void onDownloadFont(FontDataBean fontDataBean) {
                // Without storage permission the tap is dropped after the request is made; it is
                // not retried on grant, so the user has to tap again.
                if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (!FileUtil.isFileExist(FileUtil.getLocalFontFilePath())) {
                        FileUtil.createLocalFontFolder(FontManagementActivity.this);
                    }
                } else {
                    requestPermission(10000,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    return;
                }

                // A binder that is not yet bound ends the tap silently.
                DownloadService.DownloadBinder binder = DownloadServiceManager.getInstance().getDownloadBinder();
                if (binder == null) {
                    return;
                }
                if (!TextUtils.isEmpty(fontDataBean.getFontUrl())) {
                    // The saved file name is the font name plus the URL's extension, taken from
                    // its last dot. For example, a URL ending "/fonts/a.ttf" and the name "Song"
                    // give "Song.ttf".
                    String attr = fontDataBean.getFontUrl().substring(fontDataBean.getFontUrl().lastIndexOf("."));
                    String downloadFileName = fontDataBean.getFontName() + attr;

                    // Only one download runs at a time; a second request while one is active shows
                    // a wait tip instead.
                    if (binder.isHasDownload()) {
                        XlabelToastUtil.show(R.string.tip_please_wait_current_font_downloaded);
                    } else if (!TextUtils.isEmpty(downloadFileName)) {
                        // The request is a positional string array: the server URL joined to the
                        // font URL, the file name, the font id and then the record id.
                        binder.startDownload(new String[]{XlabelConfig.getServerUrl() + fontDataBean.getFontUrl(), downloadFileName,
                                String.valueOf(fontDataBean.getFontId()),
                                String.valueOf(fontDataBean.getId())});
                    }
                }

            }

            @Override
            public void onDeleteFont(FontDataBean fontDataBean) {
                // Delete needs the same storage permission; on grant the user has to tap delete
                // again.
                if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermission(10000,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    return;
                }
                initConfirmDeletePopView(fontDataBean);
            }
        });
    }

    /**
     * Linear scan that returns the first row with a matching font id, or -1 if there is none. With
     * duplicate font ids only the first row is ever updated.
     */
    private int getPosByFontId(int fontId) {
        if (adapter.getData() == null && adapter.getData().size() <= 0) {
            return -1;
        }
        int pos = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getFontId() == fontId) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    protected void doRequestPermissionSuccess(int requestCode) {
        super.doRequestPermissionSuccess(requestCode);
        if (requestCode == 10000) {
            XlabelToastUtil.show(R.string.tip_get_sd_permission_success);
        }
    }

    @Override
    protected void doRequestPermissionFail(int requestCode) {
        super.doRequestPermissionFail(requestCode);
        if (requestCode == 10000) {
            XlabelToastUtil.show(R.string.tip_get_sd_permission_failed);
        }
    }

    private void initConfirmDeletePopView(final FontDataBean fontDataBean) {
        // The layout is inflated without a parent, because it becomes the popup's whole content
        // view.
        View confirmDeleteView = LayoutInflater.from(this).inflate(R.layout.dialog_logout_tips, null);
        View.OnClickListener confirmDeleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Cancel buttons and taps on the full-screen backdrop only close the popup.
                    case R.id.btn_negative:
                    case R.id.btn_cancel:
                    case R.id.rl_layout:
                        if (confirmDeletePopWindow != null) {
                            confirmDeletePopWindow.dissmiss();
                        }
                        break;
                    case R.id.btn_positive:


                        // The file name is derived exactly as in onDownloadFont, so it matches the
                        // file that a download saved.
                        if (!TextUtils.isEmpty(fontDataBean.getFontUrl())) {
                            String attr = fontDataBean.getFontUrl().substring(fontDataBean.getFontUrl().lastIndexOf("."));
                            String downloadfileName = fontDataBean.getFontName() + attr;
                            if (!TextUtils.isEmpty(downloadfileName)) {
                                // The stored record and the row change only when the file was
                                // really deleted; otherwise the popup closes with nothing changed.
                                if (FileUtil.deleteSingleFontFileByName(downloadfileName)) {
                                    FontDataManager fontDataManager = new FontDataManager();
                                    // A fresh manager is used here, which hides the activity field
                                    // of the same name inside this block.
                                    fontDataManager.deleteFontFileComplete(fontDataBean.getFontId());

                                        fontDataBean.setDownload(false);
                                        fontDataBean.setDowning(false);

                                        int pos = getPosByFontId(fontDataBean.getFontId());
                                        if (pos >= 0) {
                                            // Refreshes the row found by font id, so its buttons
                                            // reflect the cleared flags.
                                            adapter.notifyItemChanged(pos);
                                        }
                                }
                            }
                        }
                        // The popup closes whether or not the deletion succeeded.
                        if (confirmDeletePopWindow != null) {
                            confirmDeletePopWindow.dissmiss();
                        }
                        break;
                }
            }
        };

        TextView mTvDialogTitle = confirmDeleteView.findViewById(R.id.tv_dialog_title);
        // The title is the localized prompt with the font name and a question mark appended.
        mTvDialogTitle.setText(getString(R.string.confirm_deleting_font) + fontDataBean.getFontName() + "?");

        confirmDeleteView.findViewById(R.id.btn_positive).setOnClickListener(confirmDeleteListener);
        confirmDeleteView.findViewById(R.id.btn_negative).setOnClickListener(confirmDeleteListener);
        confirmDeleteView.findViewById(R.id.rl_layout).setOnClickListener(confirmDeleteListener);
        // The popup covers the whole content area.
        confirmDeletePopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(confirmDeleteView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAtLocation(findViewById(R.id.ll_content), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    protected void onDestroy() {
        if (downloadFontWorker != null) {
            downloadFontWorker.removeHandler();
        }
        DownloadServiceManager.getInstance().unBindDownloadService(this);
        super.onDestroy();
    }
}
