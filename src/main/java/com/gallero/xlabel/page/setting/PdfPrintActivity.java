/*
 * Prints a range of pages of a user-picked PDF as label images. The picked document is copied into
 * the cache and loaded into PdfView, which calls back onSetupView to preset the page range; a
 * selector switches the preview's render mode. print() checks the page range and label size, then
 * opens a PrintConfigDialog for the print settings. Its callback sets the PdfView's print size in
 * printer dots and passes a gap-label template and a zero-based page range to PdfPrintWorker,
 * which reports through printSuccess or printFailure.
 */
package com.gallero.xlabel.page.setting;

import android.content.Intent;
import android.util.Size;
import android.view.View;
import android.widget.EditText;

import com.gallero.xlabel.R;
import com.gallero.xlabel.bean.TemplateConfigBean;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.dialog.PrintConfigDialog;
import com.gallero.xlabel.util.ConvertUtil;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.widget.SelectorBtn;
import com.gallero.xlabel.widget.pdf.PdfView;
import com.gallero.xlabel.worker.pdf.PdfPrintV2P;
import com.gallero.xlabel.worker.pdf.PdfPrintWorker;
import com.library.base.util.StringUtil;

import java.io.*;
import java.util.Arrays;

/**
 * Prints pages (from 1) of a picked PDF file on labels of the size given in mm, as the preview
 * shows them.
 */
public class PdfPrintActivity extends XlabelActivity implements PdfPrintV2P.IView, PdfView.PageListener {
    private PdfPrintWorker pdfPrintWorker;
    PdfView mPdfView;
    EditText mEtStartPage;
    EditText mEtEndPage;
    EditText mEtLabelWidth;
    EditText mEtLabelHeight;

    @Override
    protected int layoutId() {
        return R.layout.activity_pdf_print;
    }

    @Override
    protected void initData() {
        super.initData();
        addPresenter(pdfPrintWorker = new PdfPrintWorker());
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        mPdfView = findViewById(R.id.pdf_view);
        mEtStartPage = findViewById(R.id.et_start_page);
        mEtEndPage = findViewById(R.id.et_end_page);
        mEtLabelWidth = findViewById(R.id.et_label_width);
        mEtLabelHeight = findViewById(R.id.et_label_height);
        mPdfView.setPageListener(this);
        SelectorBtn modes = findViewById(R.id.selector_render_mode);
        modes.setData(Arrays.asList(new SelectorBtn.Bean(getString(R.string.pdf_mode_none), 0),
                new SelectorBtn.Bean(getString(R.string.pdf_mode_binarization), 1),
                new SelectorBtn.Bean(getString(R.string.pdf_mode_dithering), 2)));
        // The bean values 0, 1 and 2 index RenderMode.values(), so they must follow the enum's
        // declaration order.
        modes.setOnSelectChangedListener(bean -> mPdfView.setRenderMode(PdfView.RenderMode.values()[bean.getValue()]));
    }

    public void onBtnClick(View view) {
        if (view.getId() == R.id.btn_choose_pdf) {
            // Request code 1; onActivityResult goes by the result code and data only.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf").addCategory(Intent.CATEGORY_OPENABLE), 1);
        } else {
            // Every other button wired to this handler prints.
            print();
        }
    }

    /** The renderer reads a file: the picked document is copied to a new one. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, leaves the loaded document as it is.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        try {
            // Each pick gets a new, uniquely named file in the cache, which
            // DataCleanUtils.clearAllCache deletes along with the rest of the cache.
            File file = File.createTempFile("picked", ".pdf", getCacheDir());
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies 8 KB at a time; read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            // Loads only after both streams are closed, so the file is complete.
            mPdfView.load(file.getPath());
        } catch (IOException e) {
            XlabelToastUtil.show(R.string.operation_failed_please_try_again);
        }
    }

    /** A new file: all its pages. */
    @Override
    public void onSetupView(PdfView pdfView) {
        mEtStartPage.setText("1");
        // Example: a 12-page file presets the range 1 to 12.
        mEtEndPage.setText(String.valueOf(pdfView.getAdapter().getCount()));
    }

    private void print() {
        int start = StringUtil.toInt(mEtStartPage.getText().toString());
        int end = StringUtil.toInt(mEtEndPage.getText().toString());
        int width = StringUtil.toInt(mEtLabelWidth.getText().toString());
        int height = StringUtil.toInt(mEtLabelHeight.getText().toString());
        // With no document loaded the count is 0, so any start of 1 or more fails the end > count
        // check.
        int count = mPdfView.getAdapter() == null ? 0 : mPdfView.getAdapter().getCount();
        if (start < 1 || end < start || end > count || width < 1 || height < 1) {
            XlabelToastUtil.show(R.string.pdf_print_settings_error);
            return;
        }
        new PrintConfigDialog(this, printConfig -> {
            // Dots per mm from ConvertUtil: 8, or 12 for a 300 dpi printer.
            int ratio = ConvertUtil.getRatio();
            // Example: a 50 × 30 mm label at 8 dots per mm renders pages at 400 × 240 dots.
            mPdfView.setPrintSize(new Size(width * ratio, height * ratio));
            // gap labels as in a new template
            TemplateConfigBean template = new TemplateConfigBean(getString(R.string.pdf_print), width, height, 2.0f, 0, 1, 2.54f, 0f);
            // Pages are 1-based in the fields and 0-based for the worker, so pages 2 to 5 become 1
            // to 4.
            pdfPrintWorker.print(this, template, printConfig, mPdfView, start - 1, end - 1);
        }).show();
    }

    @Override
    public void printSuccess() {
        XlabelToastUtil.show(R.string.pdf_print_done);
    }

    @Override
    public void printFailure(int code, String msg) {
        // Code 1 shows the fixed disconnect_failed message. Other codes show the worker's message,
        // or a generic retry message when it is null.
        if (code == 1) {
            XlabelToastUtil.show(R.string.disconnect_failed);
        } else {
            XlabelToastUtil.show(msg != null ? msg : getString(R.string.operation_failed_please_try_again));
        }
    }
}
