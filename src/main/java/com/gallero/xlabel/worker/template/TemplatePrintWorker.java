/*
 * Renders a template page to a bitmap and sends it to a printer label by label, through a cloud
 * service or a direct printer connection. print checks the connection and stores the template
 * config, print config and page in fields that every task reads. It then routes to the cloud path,
 * the ZPL path (paper types 1, 3, 4) or the ESC path (paper type 2). Each path serializes the page
 * and starts a chain of AsyncTasks: every task sets the page index, renders, rotates and offsets
 * the bitmap, then sends it. Only the previous task's success callback starts the next one, so the
 * shared command list is cleared and refilled once per label. Failures restore the page index and
 * report to the view v.
 */
package com.gallero.xlabel.worker.template;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.library.base.util.LogUtil;
import com.orhanobut.hawk.Hawk;
import com.gallero.xlabel.bean.PrintConfigBean;
import com.gallero.xlabel.bean.TemplateConfigBean;
import com.gallero.xlabel.cloudprint.CloudPrintViewModel;
import com.gallero.xlabel.listener.XlabelTestConnectListener;
import com.gallero.xlabel.util.ConvertUtil;
import com.gallero.xlabel.util.XlabelPrintUtil;
import com.gallero.xlabel.util.ZPLCommand;
import com.gallero.xlabel.widget.TemplatePageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.TaskCallback;
import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterPos58;
import net.posprinter.utils.DataForSendToPrinterPos80;
import net.posprinter.utils.PosSetting;

/**
 * The view v inherited from the presenter gets printSuccess or printFailure. It is null-checked
 * before every call because the chain may outlive it.
 */
public class TemplatePrintWorker extends TemplatePrintV2P.Presenter {

    /**
     * Singleton that handles connection checks, the send operator, bitmap strip cutting and status
     * reset.
     */
    private XlabelPrintUtil xlabelPrintUtil = XlabelPrintUtil.getInstance();

    /**
     * Command chunks for the label being sent. Each task clears and refills it in doInBackground,
     * and the send reads it back through processDataBeforeSend. print replaces it with a new list
     * on every job.
     */
    private List<byte[]> printBytesData = null;

    /**
     * The template, print config and page fields stay null until print passes its connection
     * check; every task dereferences them without checks.
     */
    private TemplateConfigBean templateConfig = null;

    private PrintConfigBean printConfig = null;

    private TemplatePageView templatePage = null;

    @Override
    public void print(Context ctx, TemplateConfigBean templateConfig, PrintConfigBean printConfig, TemplatePageView templatePage) {
        // Either a direct or a cloud connection is enough to continue; with neither, failure code
        // 1 is reported and no field is changed.
        if (!XlabelPrintUtil.getInstance().isConnected() && !XlabelPrintUtil.getInstance().isConnectedByCloud()) {
            if (v != null) {
                v.printFailure(1, null);
            }
            return;
        }
        // Stored before branching because tasks created later, possibly on other threads, read
        // these fields rather than parameters.
        this.templateConfig = templateConfig;
        this.printConfig = printConfig;
        this.templatePage = templatePage;
        this.printBytesData = new ArrayList<byte[]>();

        // When both connections report true, the cloud path wins and the direct probe is skipped.
        if (XlabelPrintUtil.getInstance().isConnectedByCloud()) {/////////////// 云打印
            printBitmapByCloud();
        } else {
            // The direct link is probed again before anything is sent, and routing happens only in
            // onSuccess. A paper type outside 1 to 4 starts no task and sends no callback to v.
            xlabelPrintUtil.testConnected(ctx, new XlabelTestConnectListener() {
                @Override
                public void onSuccess() {
                    LogUtil.e("t", "连接正常");
                    // 纸张类型 1、3、4 走 ZPL，2 走 ESC
                    if (templateConfig.getPaperType() == 1
                            || templateConfig.getPaperType() == 3
                            || templateConfig.getPaperType() == 4) {
                        printBitmapByZPL();
                    } else if (templateConfig.getPaperType() == 2) {
                        printBitmapByESC();
                    }
                }

                @Override
                public void onFailure() {
                    LogUtil.e("t", "连接异常");
                    // Status is reset before failure code 1 is reported, so the next print starts
                    // from a fresh connection state.
                    xlabelPrintUtil.resetStatus();
                    if (v != null) {
                        v.printFailure(1, null);
                    }
                }
            });
        }
    }

    private void testConnected() {
        xlabelPrintUtil.testConnected(null, new XlabelTestConnectListener() {
            @Override
            public void onSuccess() {
                LogUtil.e("t", "连接正常");
                // 纸张类型 1、3、4 走 ZPL，2 走 ESC
                if (templateConfig.getPaperType() == 1
                        || templateConfig.getPaperType() == 3
                        || templateConfig.getPaperType() == 4) {
                    printBitmapByZPL();
                } else if (templateConfig.getPaperType() == 2) {
                    printBitmapByESC();
                }
            }

            @Override
            public void onFailure() {
                LogUtil.e("t", "连接异常");
                xlabelPrintUtil.resetStatus();
                if (v != null) {
                    v.printFailure(1, null);
                }
            }
        });
    }

    /**
     * Sends one ESC label per task. count is the running label number and is used as the page
     * index. index is the row, from 0 to maxIndex. excelIndex is a 1-based spreadsheet page, and
     * maxExcelIndex of -1 means there is no spreadsheet.
     */
    class PrintESCTask extends AsyncTask<Void, Void, Void> {
        private int count = -1;
        private int index = -1;
        private int maxIndex = -1;
        private int excelIndex = -1;
        private int maxExcelIndex = -1;

        public PrintESCTask(int count
                , int index
                , int excelIndex
                , int maxIndex
                , int maxExcelIndex) {
            this.count = count;
            this.index = index;
            this.maxIndex = maxIndex;
            this.excelIndex = excelIndex;
            this.maxExcelIndex = maxExcelIndex;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the page shows the right row and excel page
            // before the background render reads its bitmap.
            templatePage.setIndex(count);
            if (maxExcelIndex != -1) {
                templatePage.setExcelIndex(excelIndex);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 添加打印byte
            printBytesData.clear();
            addBitmapForESC();

            // 下发打印byte
            xlabelPrintUtil.getOperator().WriteSendData(new TaskCallback() {
                @Override
                public void OnSucceed() {
                    // Pages within a row advance before rows. For example, with maxExcelIndex 3
                    // and maxIndex 1, the order is (row 0, page 1), (0,2), (0,3), (1,1), (1,2),
                    // (1,3), using counts 0 to 5. Without excel data, excelIndex + 1 is 2, which
                    // exceeds -1, so only rows advance.
                    if (excelIndex + 1 <= maxExcelIndex) {
                        PrintESCTask printTask = new PrintESCTask(count + 1
                                , index
                                , excelIndex + 1
                                , maxIndex
                                , maxExcelIndex);
                        printTask.executeOnExecutor(Executors.newCachedThreadPool());
                    } else if (index + 1 <= maxIndex) {
                        // 下一行
                        PrintESCTask printTask = new PrintESCTask(count + 1, index + 1, 1, maxIndex, maxExcelIndex);
                        printTask.executeOnExecutor(Executors.newCachedThreadPool());
                    } else {
                        // 打印完成回调
                        templatePage.setIndex(count + 1);
                        if (v != null) {
                            v.printSuccess();
                        }
                    }
                }

                @Override
                public void OnFailed() {
                    // 恢复
                    templatePage.recoverIndex();
                    xlabelPrintUtil.resetStatus();
                    if (v != null) {
                        v.printFailure(2, null);
                    }
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    return printBytesData;
                }
            });
            return null;
        }
    }

    /**
     * Builds the ESC stream in this order: initialize, density, one raster chunk per bitmap strip,
     * then feed two lines.
     */
    private void addBitmapForESC() {
        Bitmap bitmap = templatePage.getPrintBitmap();
        // Offsets are truncated to whole units before scaling. For example, 2.7 becomes 2 times
        // the ratio, so fractions are dropped.
        int hOffset = ((int) templateConfig.gethOffset()) * ConvertUtil.getRatio();
        int vOffset = ((int) templateConfig.getvOffset()) * ConvertUtil.getRatio();
        bitmap = dealRotateMoveBitmap(templateConfig.getPrintDirection(), hOffset, vOffset, bitmap);


        List<Bitmap> bitmapList = xlabelPrintUtil.cutBitmap(bitmap);

        // 初始化
        printBytesData.add(DataForSendToPrinterPos80.initializePrinter());

        // 打印浓度
        printBytesData.add(PosSetting.printDensity(printConfig.getESCPrintDensity()));

        for (Bitmap b : bitmapList) {
            // Each strip is thresholded to black and white raster data; gray pixels do not
            // survive.
            byte[] bytes = BitmapToByteData.rasterBmpToSendData(0, b, BitmapToByteData.BmpType.Threshold);
            printBytesData.add(bytes);
        }

        // 走纸两行
        printBytesData.add(DataForSendToPrinterPos58.printAndFeed(2));
    }

    /**
     * maxIndex is the copy count minus one, so a count of 3 gives rows 0 to 2. A count of 0 gives
     * -1, yet the first task still prints one label. The ESC path always starts at excel page 1.
     */
    private void printBitmapByESC() {
        // 序列化
        templatePage.serializedView();

        int maxExcelIndex = -1;
        if (templatePage.haveExcelPrint()) {
            maxExcelIndex = templatePage.getExcelMax();
        }
        int maxIndex = printConfig.getCount() - 1;
        PrintESCTask printTask = new PrintESCTask(0, 0, 1, maxIndex, maxExcelIndex);
        printTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Sends ZPL labels in one of two modes. The copy-count constructor sends printNum copies in a
     * single ^PQ job. The row constructor sends one copy per task and chains through excel pages
     * and rows.
     */
    class PrintZPLTask extends AsyncTask<Void, Void, Void> {
        private int printNum = -1;
        private int count = -1;
        private int index = -1;
        private int maxIndex = -1;
        private int excelIndex = -1;
        private int maxExcelIndex = -1;

        // 切刀信息
        private int cutterCopies = Hawk.get("cutter_after_copies", 0);  // 切刀份数
        private int lastCutNum = 0;    // 最后一刀数量
        private boolean lastCutSet = false;   // 是否最后一刀（达到切刀份数）

        /**
         * Both maxIndex and maxExcelIndex are -1 here, so the success callback skips both advance
         * branches and goes straight to the remainder or to completion. If 6 copies are sent with
         * a cut every 3, lastCutNum is 0 and lastCutSet stays false, so the job uses pq(6, 3).
         */
        public PrintZPLTask(int printNum) {
            this.printNum = printNum;
            this.count = 0;
            this.index = 0;
            this.maxIndex = -1;
            this.excelIndex = 1;
            this.maxExcelIndex = -1;

            // 最后剩下的一刀的数量
            if (cutterCopies > 0) {
                if (printNum > cutterCopies) {
                    // Worked example: with 7 copies and a cut every 3, this job prints 6 copies
                    // and leaves lastCutNum at 1. After it succeeds, that remainder is sent as its
                    // own job through PrintZPLTask(1). Because 1 is not above cutterCopies, that
                    // follow-up job runs with lastCutSet true.
                    this.printNum = printNum / cutterCopies * cutterCopies;
                    this.lastCutNum = printNum % cutterCopies;
                } else {
                    // 设置了自动切刀，但打印份数不超过自动切刀份数，本次作为最后一刀
                    lastCutNum = 0;
                    lastCutSet = true;
                }
            }
        }

        /**
         * In this mode lastCutNum is always 0, so a row chain never spawns a remainder job;
         * cutting relies only on lastCutSet.
         */
        public PrintZPLTask(int count, int index, int excelIndex, int maxIndex, int maxExcelIndex) {
            this.printNum = 1;
            this.count = count;
            this.index = index;
            this.maxIndex = maxIndex;
            this.excelIndex = excelIndex;
            this.maxExcelIndex = maxExcelIndex;
            if (cutterCopies > 0) {
                int allQuantity = 0;
                if (maxExcelIndex > 0) {
                    allQuantity = allQuantity + maxExcelIndex - templatePage.getLabelBackground().getExcelPageStart() + 1;
                } else {
                    allQuantity = 1;
                }

                // Marks the final label of a dynamic run, counting selected excel pages per row
                // times rows. For example, pages 2 to 5 and maxIndex 2 give 4 * 3 = 12 labels, so
                // the task with count 11 is the last cut. With no excel data each row counts as
                // one label.
                if (count + 1 == (maxIndex >= 0 ? allQuantity * (maxIndex + 1) : allQuantity)) {
                    lastCutSet = true;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same main-thread page positioning as the ESC task.
            templatePage.setIndex(count);
            if (maxExcelIndex != -1) {
                templatePage.setExcelIndex(excelIndex);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 添加打印byte
            printBytesData.clear();
            // Cutter values travel as arguments, so the builder depends only on them and on the
            // shared fields.
            addBitmapForZPL(printNum, cutterCopies, lastCutSet);

            // 下发打印byte
            xlabelPrintUtil.getOperator().WriteSendData(new TaskCallback() {
                @Override
                public void OnSucceed() {
                    // Unlike ESC, a new row restarts at the configured excel start page rather
                    // than 1. In the copy-count mode, the third branch runs the remainder job;
                    // that job's own lastCutNum is 0, so it ends the chain with printSuccess.
                    if (excelIndex + 1 <= maxExcelIndex) {
                        PrintZPLTask printTask = new PrintZPLTask(count + 1, index, excelIndex + 1, maxIndex, maxExcelIndex);
                        printTask.executeOnExecutor(Executors.newCachedThreadPool());
                    } else if (index + 1 <= maxIndex) {
                        // 下一行
                        int excelPageStart = templatePage.getLabelBackground().getExcelPageStart();
                        PrintZPLTask printTask = new PrintZPLTask(count + 1, index + 1, excelPageStart, maxIndex, maxExcelIndex);
                        printTask.executeOnExecutor(Executors.newCachedThreadPool());
                    } else if (lastCutNum > 0) {
                        // 最后剩下的不足一刀的打印
                        PrintZPLTask printTask = new PrintZPLTask(lastCutNum);
                        printTask.executeOnExecutor(Executors.newCachedThreadPool());
                    } else {
                        // 打印完成回调
                        templatePage.setIndex(count + 1);
                        if (v != null) {
                            v.printSuccess();
                        }
                    }
                }

                @Override
                public void OnFailed() {
                    // 恢复
                    templatePage.recoverIndex();
                    xlabelPrintUtil.resetStatus();
                    if (v != null) {
                        v.printFailure(2, null);
                    }
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    return printBytesData;
                }
            });
            return null;
        }
    }

    /**
     * Builds one ZPL job. Size and gap setup come first, then a format opened by xa and closed by
     * xz that holds density, width, length, the bitmap strips and the quantity.
     */
    private void addBitmapForZPL(int printNum, int cutterCopies, boolean lastCutSet) {
        Bitmap bitmap = templatePage.getPrintBitmap();
        int hOffset = ((int) templateConfig.gethOffset()) * ConvertUtil.getRatio();
        int vOffset = ((int) templateConfig.getvOffset()) * ConvertUtil.getRatio();
        bitmap = dealRotateMoveBitmap(templateConfig.getPrintDirection(), hOffset, vOffset, bitmap);

        List<Bitmap> bitmapList = xlabelPrintUtil.cutZPLBitmap(bitmap);
        int labelWidth = -1;
        int labelHeight = -1;

        // For 90 and 270 the bitmap was rotated, so width and height swap; a 60 by 40 template
        // becomes a 40 by 60 label. Any other direction leaves both at -1.
        switch (templateConfig.getPrintDirection()) {
            case 0:
                labelWidth = ((int) templateConfig.getWidth());
                labelHeight = ((int) templateConfig.getHeight());
                break;
            case 90:
                labelWidth = ((int) templateConfig.getHeight());
                labelHeight = ((int) templateConfig.getWidth());
                break;
            case 180:
                labelWidth = ((int) templateConfig.getWidth());
                labelHeight = ((int) templateConfig.getHeight());
                break;
            case 270:
                labelWidth = ((int) templateConfig.getHeight());
                labelHeight = ((int) templateConfig.getWidth());
                break;
        }

        // 设置宽高
        printBytesData.add(ZPLCommand.sizeBymm(labelWidth, labelHeight));

        // 设置纸张和标签间距
        if (templateConfig.getPaperType() == 3) {
            // Paper type 3 uses black-mark spacing with its configured gap and offset. Types 1 and
            // 4 use the configured gap, and type 2 uses a zero gap.
            printBytesData.add(ZPLCommand.blineBymm(templateConfig.getBlackLabelGap(), templateConfig.getBlackLabelOffset()));
        } else if (templateConfig.getPaperType() == 1 || templateConfig.getPaperType() == 4) {
            printBytesData.add(ZPLCommand.gapBymm(templateConfig.getGap(), 0));
        } else if (templateConfig.getPaperType() == 2) {
            printBytesData.add(ZPLCommand.gapBymm(0, 0));
        }

        // 初始化打印状态
        printBytesData.add(ZPLCommand.xa());
        // 设置打印浓度
        printBytesData.add(ZPLCommand.sd(this.printConfig.getZPLPrintDensity()));
        // 设置打印宽度和标签长度
        printBytesData.add(ZPLCommand.pwBymm(labelWidth));
        printBytesData.add(ZPLCommand.llBymm(labelHeight));

        // Strips are stacked by field origin. Heights 100, 100 and 40 are placed at y 0, 100 and
        // 200.
        int offsetH = 0;
        for (Bitmap b : bitmapList) {
            printBytesData.add(ZPLCommand.fo(0, offsetH));
            printBytesData.add(ZPLCommand.bitmap(b));
            offsetH = offsetH + b.getHeight();
        }

        // 打印，此处的printNum为标签打印份数
        if (lastCutSet) {
            // 最后一刀：切刀间隔置为0
            printBytesData.add(ZPLCommand.pq(printNum, 0));
            printBytesData.add("^MMC,Y\n".getBytes());
        } else {
            printBytesData.add(ZPLCommand.pq(printNum, cutterCopies));
            if (cutterCopies == 0) {
                printBytesData.add("^MMT,Y\n".getBytes());
            } else {
                printBytesData.add("^MMC,Y\n".getBytes());
            }
        }

        // 结束打印
        printBytesData.add(ZPLCommand.xz());
    }

    /**
     * Dynamic pages print one task per label. Excel data sets the start page and the end, while
     * without it the start is 1 and the end -1. Static pages send the whole count in one
     * copy-count task.
     */
    private void printBitmapByZPL() {
        // 序列化
        templatePage.serializedView();
        if (templatePage.haveDynamicPrint()) {
            int end = -1;
            int index = 1;
            // 判断是excel打印
            if (templatePage.haveExcelPrint()) {
                end = templatePage.getLabelBackground().getExcelPageEnd();
                index = templatePage.getLabelBackground().getExcelPageStart();
            }
            int maxIndex = printConfig.getCount() - 1;

            PrintZPLTask printTask = new PrintZPLTask(0, 0, index, maxIndex, end);
            printTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            PrintZPLTask printTask = new PrintZPLTask(printConfig.getCount());
            printTask.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    /**
     * Rotates first, then pads. Pixel width and height grow by px and py, and the image is drawn
     * at (px, py), leaving white margins on the left and top. For example, 400x300 rotated 90
     * becomes 300x400, and with offsets 16 and 8 the result is 316x408.
     */
    private Bitmap dealRotateMoveBitmap(float rotateAngle, int px, int py, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(rotateAngle);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth() + px, bitmap.getHeight() + py, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, px, py, null);

        bitmap.recycle();
        return newBitmap;
    }

    /**
     * Chains labels the same way as the ZPL task but hands each bitmap to the cloud view model
     * instead of filling printBytesData. It has no cutter handling and no remainder step.
     */
    class PrintCloudTask extends AsyncTask<Void, Void, Void> {
        private int printNum = -1;
        private int count = -1;
        private int index = -1;
        private int maxIndex = -1;
        private int excelIndex = -1;
        private int maxExcelIndex = -1;

        /**
         * The task holds the view model until it is done, so a standalone one stays alive.
         */
        private final CloudPrintViewModel viewModel;

        public PrintCloudTask(CloudPrintViewModel viewModel, int printNum) {
            this.printNum = printNum;
            this.count = 0;
            this.index = 0;
            this.maxIndex = -1;
            this.excelIndex = 1;
            this.maxExcelIndex = -1;

            this.viewModel = viewModel;
        }

        public PrintCloudTask(CloudPrintViewModel viewModel, int count, int index, int excelIndex, int maxIndex, int maxExcelIndex) {
            this.printNum = 1;
            this.count = count;
            this.index = index;
            this.maxIndex = maxIndex;
            this.excelIndex = excelIndex;
            this.maxExcelIndex = maxExcelIndex;

            this.viewModel = viewModel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            templatePage.setIndex(count);
            if (maxExcelIndex != -1) {
                templatePage.setExcelIndex(excelIndex);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Bitmap bitmap = templatePage.getPrintBitmap();
            int hOffset = ((int) templateConfig.gethOffset()) * ConvertUtil.getRatio();
            int vOffset = ((int) templateConfig.getvOffset()) * ConvertUtil.getRatio();
            bitmap = dealRotateMoveBitmap(templateConfig.getPrintDirection(), hOffset, vOffset, bitmap);

            // The cloud job gets the template's own width and height even when the bitmap was
            // rotated, plus printNum copies: the full count in static mode, 1 per row task.
            viewModel.printBitmap(bitmap, printNum, templateConfig.getWidth(), templateConfig.getHeight(), () -> {
                if (excelIndex + 1 <= maxExcelIndex) {
                    PrintCloudTask printTask = new PrintCloudTask(viewModel, count + 1, index, excelIndex + 1, maxIndex, maxExcelIndex);
                    printTask.executeOnExecutor(Executors.newCachedThreadPool());
                } else if (index + 1 <= maxIndex) {
                    // 下一行
                    int excelPageStart = templatePage.getLabelBackground().getExcelPageStart();
                    PrintCloudTask printTask = new PrintCloudTask(viewModel, count + 1, index + 1, excelPageStart, maxIndex, maxExcelIndex);
                    printTask.executeOnExecutor(Executors.newCachedThreadPool());
                } else {
                    // 打印完成回调
                    templatePage.setIndex(count + 1);
                    if (v != null) {
                        v.printSuccess();
                    }
                }
                return null;
            }, (errInfo) -> {
                templatePage.recoverIndex();
                xlabelPrintUtil.resetStatus();
                if (v != null) {
                    v.printFailure(2, errInfo);
                }
                return null;
            });

            return null;
        }
    }

    /**
     * The view model is created once per job and passed to every chained task, so all labels go
     * through the same instance.
     */
    private void printBitmapByCloud() {
        // 序列化
        templatePage.serializedView();
        CloudPrintViewModel viewModel;
        // When v is a FragmentActivity, the model is scoped to that activity through its provider.
        // Otherwise a plain instance is held only by the tasks.
        if (v instanceof FragmentActivity) {
            ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(((FragmentActivity) v).getApplication());
            ViewModelProvider provider = new ViewModelProvider((FragmentActivity) v, factory);
            viewModel = provider.get(CloudPrintViewModel.class);
        } else {
            viewModel = new CloudPrintViewModel();
        }

        if (templatePage.haveDynamicPrint()) {
            int end = -1;
            int index = 1;
            // 判断是excel打印
            if (templatePage.haveExcelPrint()) {
                end = templatePage.getLabelBackground().getExcelPageEnd();
                index = templatePage.getLabelBackground().getExcelPageStart();
            }
            int maxIndex = printConfig.getCount() - 1;

            PrintCloudTask printTask = new PrintCloudTask(viewModel, 0, 0, index, maxIndex, end);
            printTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            PrintCloudTask printTask = new PrintCloudTask(viewModel, printConfig.getCount());
            printTask.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }
}
