/*
 * Loads the label's size and any stored content from the extras into a TemplatePageView, then
 * grows it from the content box through onBtnClick. Text, serial and column items are added
 * directly, while a font and a CSV sheet come back through onActivityResult. Saving and printing
 * both go through store, which replaces the row with the same name and history flag. The print
 * worker answers through printSuccess or printFailure, and only success keeps the history copy.
 */
package com.gallero.xlabel.page.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.bean.TemplateConfigBean;
import com.gallero.xlabel.bean.TemplateSaveBean;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.dialog.PrintConfigDialog;
import com.gallero.xlabel.page.setting.FontManagementActivity;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.widget.TemplatePageView;
import com.gallero.xlabel.worker.template.TemplatePrintV2P;
import com.gallero.xlabel.worker.template.TemplatePrintWorker;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.litepal.LitePal;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits a label ("data_template_config", with "data_template_content" for a stored one): lines of
 * text, serial numbers and columns of an imported CSV sheet, each in a downloaded font if chosen.
 * Saves it under its name, prints it; a printed label enters the history.
 */
public class TemplateEditActivity extends XlabelActivity implements TemplatePrintV2P.IView {
    /**
     * Request codes that tell onActivityResult which picker has answered.
     */
    private static final int REQUEST_FONT = 1;
    private static final int REQUEST_SHEET = 2;

    private final TemplatePrintWorker printWorker = new TemplatePrintWorker();
    private TemplateConfigBean templateConfig;
    private String templateContent;
    private TemplatePageView mTemplatePage;
    private EditText mEtContent;

    /** Extras that open a stored template. */
    public static Bundle createOpen(TemplateSaveBean template) {
        // These keys must match the ones receiveDataFromPreActivity reads below.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_template_config", template.getConfig());
        bundle.putString("data_template_content", template.getContent());
        return bundle;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_template_edit;
    }

    @Override
    protected void receiveDataFromPreActivity(Bundle extras) {
        templateConfig = (TemplateConfigBean) extras.getSerializable("data_template_config");
        // Opened without this extra, as for a new label, templateContent is null and goes to
        // setTemplate as such.
        templateContent = extras.getString("data_template_content");
    }

    @Override
    protected void initData() {
        // Hands the print worker to the base activity; this activity is the worker's IView, whose
        // printSuccess and printFailure are below.
        addPresenter(printWorker);
    }

    @Override
    protected void initComponent() {
        ((TextView) findViewById(R.id.tv_title)).setText(templateConfig.getName());
        mEtContent = findViewById(R.id.et_content);
        mTemplatePage = findViewById(R.id.template_page);
        mTemplatePage.setTemplate(templateConfig.getWidth(), templateConfig.getHeight(), templateContent);
    }

    public void onBtnClick(View view) {
        // Trimmed once here; each add button checks it in its own way, and the other buttons
        // ignore it.
        String text = mEtContent.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_add_text:
                if (!text.isEmpty()) mTemplatePage.addItem(TemplatePageView.TEXT, text);
                break;
            case R.id.btn_add_serial:
                // One to 17 digits with leading zeros allowed, so "0042" passes, while "12a", an
                // empty box or 18 digits get template_serial_error.
                if (text.matches("\\d{1,17}")) {
                    mTemplatePage.addItem(TemplatePageView.SERIAL, text);
                } else {
                    XlabelToastUtil.show(R.string.template_serial_error);
                }
                break;
            case R.id.btn_add_column:
                // While getExcelMax() is 0, template_import_first shows and the text is not
                // checked.
                if (mTemplatePage.getExcelMax() == 0) {
                    XlabelToastUtil.show(R.string.template_import_first);
                } else if (text.matches("[1-9]\\d{0,2}")) {
                    mTemplatePage.addItem(TemplatePageView.COLUMN, text);
                } else {
                    XlabelToastUtil.show(R.string.template_column_error);
                }
                break;
            case R.id.btn_import_sheet:
                // The user picks any text document, and its Uri returns under REQUEST_SHEET.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("text/*"), REQUEST_SHEET);
                break;
            case R.id.btn_font:
                startActivityForResult(new Intent(this, FontManagementActivity.class)
                        .putExtras(FontManagementActivity.createSelectFont()), REQUEST_FONT);
                break;
            case R.id.btn_save:
                // Replaces the saved (non-history) row of this name with the page as it is now.
                store(false);
                XlabelToastUtil.show(R.string.template_saved);
                break;
            case R.id.btn_print:
                // The dialog's chosen print config goes with the label and the page to the worker.
                new PrintConfigDialog(this, config -> printWorker.print(this, templateConfig, config, mTemplatePage)).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here, leaving the font and the sheet as they were.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_FONT) {
            // Falls back to font type 0 when the extra is absent.
            mTemplatePage.setFont(data.getIntExtra("data_font_type", 0));
        } else if (requestCode == REQUEST_SHEET) {
            List<List<String>> rows = new ArrayList<>();
            try (Reader reader = new InputStreamReader(getContentResolver().openInputStream(data.getData()), StandardCharsets.UTF_8)) {
                // CSVFormat.DEFAULT splits on commas and honours quotes; each record becomes one
                // row of cell strings.
                for (CSVRecord record : CSVFormat.DEFAULT.parse(reader)) rows.add(record.toList());
                // Reached only after the whole file has parsed, so a file that fails halfway
                // leaves the earlier sheet on the page.
                mTemplatePage.setSheet(rows);
            } catch (Exception e) {
                // Any failure to open, read or parse the file lands here, including a missing
                // stream.
                XlabelToastUtil.show(R.string.template_sheet_error);
            }
        }
    }

    /** Keeps the label and its content as the saved one of its name, or the printed one. */
    private void store(boolean history) {
        // At most one row per name and flag stays: saving "Box" deletes the earlier row of "Box"
        // with history "0" before the new one is saved, and a printed "Box" does the same with
        // "1".
        LitePal.deleteAll(TemplateSaveBean.class, "name = ? and history = ?", templateConfig.getName(), history ? "1" : "0");
        new TemplateSaveBean(templateConfig, mTemplatePage.serializedView(), history).save();
    }

    @Override
    public void printSuccess() {
        store(true);
        XlabelToastUtil.show(R.string.template_printed);
    }

    @Override
    public void printFailure(int code, String message) {
        // Code 1 gets its own message; any other code shows the worker's message, or
        // template_print_failed when that is null.
        if (code == 1) {
            XlabelToastUtil.show(R.string.template_no_printer);
        } else {
            XlabelToastUtil.show(message != null ? message : getString(R.string.template_print_failed));
        }
    }
}
