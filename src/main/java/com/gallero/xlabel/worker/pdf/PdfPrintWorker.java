/*
 * Prints a range of PDF pages as labels, either as ZPL commands to a locally connected printer or
 * as bitmaps through a cloud print view model. print stores the template, print config and view in
 * fields, then chooses the cloud path or, after a connection test, the local path. Each page is
 * handled by its own AsyncTask: it scrolls the PdfView to the page, waits a second, reads the page
 * bitmap, then rotates and offsets it and sends it. When a send succeeds, the task starts the task
 * for the next page or the next copy, so only one page is in flight at a time and the fields and
 * printBytesData can be shared. The last success calls v.printSuccess; any failure stops the
 * chain.
 */
package com.gallero.xlabel.worker.pdf;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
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
import com.gallero.xlabel.widget.pdf.PdfView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.TaskCallback;

public class PdfPrintWorker extends PdfPrintV2P.Presenter {

    private XlabelPrintUtil xlabelPrintUtil = XlabelPrintUtil.getInstance();
    /**
     * Command chunks for the page being sent. A new list is made per job, and each ZPL task clears
     * and refills it before handing it to WriteSendData.
     */
    private List<byte[]> printBytesData = null;

    private TemplateConfigBean templateConfig = null;
    private PrintConfigBean printConfig = null;
    private PdfView pdfView = null;

    @Override
    public void print(final Context ctx,
                      final TemplateConfigBean templateConfig,
                      final PrintConfigBean printConfig,
                      final PdfView pdfView,
                      final int startPage,
                      final int endPage) {
        // When neither link is up, failure code 1 is reported before any field is changed.
        if (!XlabelPrintUtil.getInstance().isConnected() && !XlabelPrintUtil.getInstance().isConnectedByCloud()) {
            if (v != null) v.printFailure(1, null);
            return;
        }

        this.templateConfig = templateConfig;
        this.printConfig = printConfig;
        this.pdfView = pdfView;
        printBytesData = new ArrayList<>();

        // If both links report connected, the cloud path is taken.
        if (XlabelPrintUtil.getInstance().isConnectedByCloud()) {
            printBitmapByCloud(startPage, endPage);
        } else {
            // The local path first tests the link; a failed test resets the printer status and
            // reports code 1 instead of printing.
            xlabelPrintUtil.testConnected(ctx, new XlabelTestConnectListener() {
                @Override
                public void onSuccess() {
                    LogUtil.e("t", "连接正常");
                    printBitmapByZPL(startPage, endPage);
                }

                @Override
                public void onFailure() {
                    LogUtil.e("t", "连接异常");
                    xlabelPrintUtil.resetStatus();
                    if (v != null) v.printFailure(1, null);
                }
            });
        }
    }

    /**
     * 将当前页Bitmap生成打印指令
     */
    private void addBitmapForZPL(final int printNum, final int cutterCopies, final boolean lastCutSet) {
        // 获取Bitmap
        Bitmap labelBitmap = pdfView.getPrintBitmap(-1);
        // With no bitmap no commands are added, so the task sends printBytesData as it left it
        // after clearing.
        if (labelBitmap == null) return;

        // 处理成ZPL指令
        int hOffset = (int) templateConfig.gethOffset() * ConvertUtil.getRatio();
        // The int cast applies to the offset before it is multiplied by the ratio, so a fractional
        // offset is truncated first: an offset of 2.7 with a ratio of 8 gives 2 * 8 = 16 px, not
        // 21.
        int vOffset = (int) templateConfig.getvOffset() * ConvertUtil.getRatio();
        Bitmap movedBitmap = dealRotateMoveBitmap(templateConfig.getPrintDirection(), hOffset, vOffset, labelBitmap);

        // The label is split into strips that the loop below stacks vertically into one ^XA…^XZ
        // format.
        List<Bitmap> bitmaps = xlabelPrintUtil.cutZPLBitmap(movedBitmap);

        int labelWidth = templateConfig.getWidth();
        int labelHeight = templateConfig.getHeight();
        // 设置纸张
        printBytesData.add(ZPLCommand.sizeBymm(labelWidth, labelHeight));
        // Paper type 3 sends the black label gap and offset, types 1 and 4 send the template gap,
        // and type 2 sends a zero gap. Any other type sends no media command.
        if (templateConfig.getPaperType() == 3) {
            printBytesData.add(ZPLCommand.blineBymm(templateConfig.getBlackLabelGap(), templateConfig.getBlackLabelOffset()));
        } else if (templateConfig.getPaperType() == 1 || templateConfig.getPaperType() == 4) {
            printBytesData.add(ZPLCommand.gapBymm(templateConfig.getGap(), 0.0));
        } else if (templateConfig.getPaperType() == 2) {
            printBytesData.add(ZPLCommand.gapBymm(0.0, 0.0));
        }
        // 开始指令
        printBytesData.add(ZPLCommand.xa());
        // 浓度
        printBytesData.add(ZPLCommand.sd(printConfig.getZPLPrintDensity()));
        // 可打印宽度
        printBytesData.add(ZPLCommand.pwBymm(labelWidth));
        // 可打印高度
        printBytesData.add(ZPLCommand.llBymm(labelHeight));

        // ZPL不支持分块打印, 拼接起来
        int currentY = 0;
        // Each strip starts where the previous one ended: strips 100, 100 and 40 px high are
        // placed at y = 0, 100 and 200.
        for (Bitmap cutBitmap : bitmaps) {
            // 起始坐标
            printBytesData.add(ZPLCommand.fo(0, currentY));
            // bitmap
            printBytesData.add(ZPLCommand.bitmap(cutBitmap));
            currentY += cutBitmap.getHeight();
        }

        // 打印张数
        // last set and has cutter after const, set copies to 0
        if (lastCutSet) {
            // Only the final label of the whole job, when cutting after copies is on, uses 0 as
            // the second pq argument and forces cutter mode.
            printBytesData.add(ZPLCommand.pq(printNum, 0));
            // 切刀模式
            printBytesData.add("^MMC,Y\n".getBytes());
        } else {
            printBytesData.add(ZPLCommand.pq(printNum, cutterCopies));
            if (cutterCopies == 0) {
                // 撕纸模式
                printBytesData.add("^MMT,Y\n".getBytes());
            } else {
                // 切刀模式
                printBytesData.add("^MMC,Y\n".getBytes());
            }
        }

        // 结束指令
        printBytesData.add(ZPLCommand.xz());
    }

    private void printBitmapByZPL(final int startPage, final int endPage) {
        // 获取打印份数
        int count = printConfig.getCount();
        // The chain starts at the first page of the first copy, with count 0; pages 2 to 4 give
        // totalPdfPages = 3. totalCopies comes from printConfig.getCount().
        new PrintZPLTask(0, 0, count, startPage, endPage, endPage - startPage + 1).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Rotates the bitmap about its origin; createBitmap with the matrix sizes the result to the
     * rotated bounds. The rotated image is then drawn onto a white canvas enlarged by the offsets.
     * For example, 400×300 rotated 90° becomes 300×400, and offsets of 16 and 8 give a 316×408
     * target with the image at (16, 8). A sum of zero or less makes createBitmap throw
     * IllegalArgumentException.
     */
    private Bitmap dealRotateMoveBitmap(float degree, int toHpx, int toVpx, Bitmap oldBitmap) {
        Matrix matrix = new Matrix();
        matrix.reset();

        matrix.setRotate(degree);
        Bitmap rotationBit = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);

        Bitmap targetBitmap = Bitmap.createBitmap((toHpx + rotationBit.getWidth()), (toVpx + rotationBit.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(rotationBit, toHpx, toVpx, null);
        // The intermediate rotated bitmap is freed here, and only the offset copy is returned.
        rotationBit.recycle();
        return targetBitmap;
    }

    /**
     * 本地打印 Task
     */
    class PrintZPLTask extends AsyncTask<Void, Void, Void> {
        private int printNum = -1;
        private int count = -1;
        private int copyIndex = -1;
        private int totalCopies = -1;
        private int pdfPageIndex = -1;
        private int pdfPageEnd = -1;
        private int totalPdfPages = -1;
        /**
         * Read from Hawk when each task is constructed; 0 means tear mode and no final cut.
         */
        private int cutterCopies = Hawk.get("cutter_after_copies", 0);
        private boolean lastCutSet = false;


        public PrintZPLTask(int count, int copyIndex, int totalCopies, int pdfPageIndex, int pdfPageEnd, int totalPdfPages) {
            printNum = 1;
            this.count = count;
            this.copyIndex = copyIndex;
            this.totalCopies = totalCopies;
            this.pdfPageIndex = pdfPageIndex;
            this.pdfPageEnd = pdfPageEnd;
            this.totalPdfPages = totalPdfPages;
            // count numbers labels across the whole job, so the last one has count = pages ×
            // copies − 1. With 3 pages and 2 copies, count 5 gets lastCutSet.
            if (cutterCopies > 0 && ((count + 1) == (totalPdfPages * totalCopies))) {
                lastCutSet = true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the main thread before doInBackground. The bitmap is read only after
            // this scroll and the one-second sleep.
            pdfView.scrollToPage(pdfPageIndex, false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Clearing is needed because the list is shared with the previous task's page.
            printBytesData.clear();
            addBitmapForZPL(printNum, cutterCopies, lastCutSet);
            // The bytes reach the operator through processDataBeforeSend, which returns the shared
            // list.
            xlabelPrintUtil.getOperator().WriteSendData(new TaskCallback() {
                @Override
                public void OnSucceed() {
                    // The next page keeps the same copy. After the last page, the next copy
                    // restarts at pdfPageEnd − totalPdfPages + 1, which is the start page: 4 − 3 +
                    // 1 = 2.
                    if (pdfPageIndex + 1 <= pdfPageEnd) {
                        // 打印下一页
                        new PrintZPLTask(count + 1, copyIndex, totalCopies, pdfPageIndex + 1, pdfPageEnd, totalPdfPages).executeOnExecutor(Executors.newCachedThreadPool());
                    } else {
                        // This holds while copyIndex < totalCopies − 1, so a totalCopies of 0 or 1
                        // prints the range once.
                        if (copyIndex + 1 <= totalCopies - 1) {
                            // 打印下一份
                            new PrintZPLTask(count + 1, copyIndex + 1, totalCopies, pdfPageEnd - totalPdfPages + 1, pdfPageEnd, totalPdfPages).executeOnExecutor(Executors.newCachedThreadPool());
                        } else {
                            if (v != null) v.printSuccess();
                        }
                    }
                }

                @Override
                public void OnFailed() {
                    // A failed send resets status and reports code 2, and no further task is
                    // started.
                    xlabelPrintUtil.resetStatus();
                    if (v != null) v.printFailure(2, null);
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

    private void printBitmapByCloud(final int startPage, final int endPage) {
        // 获取打印份数
        int count = printConfig.getCount();
        CloudPrintViewModel viewModel;
        // An activity shares its CloudPrintViewModel through ViewModelProvider; otherwise a
        // standalone instance is made for this job.
        if (v instanceof FragmentActivity) {
            viewModel = new ViewModelProvider((FragmentActivity) v, new ViewModelProvider.AndroidViewModelFactory(((FragmentActivity) v).getApplication())).get(CloudPrintViewModel.class);
        } else {
            viewModel = new CloudPrintViewModel();
        }
        new PrintCloudTask(viewModel, 0, 0, count, startPage, endPage, endPage - startPage + 1).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 云打印对象 Task
     */
    class PrintCloudTask extends AsyncTask<Void, Void, Void> {
        private int printNum = -1;
        private int count = -1;
        private int copyIndex = -1;
        private int totalCopies = -1;
        private int pdfPageIndex = -1;
        private int pdfPageEnd = -1;
        private int totalPdfPages = -1;
        /**
         * The same view model is handed to every task in the chain.
         */
        private final CloudPrintViewModel viewModel;


        public PrintCloudTask(CloudPrintViewModel viewModel, int count, int copyIndex, int totalCopies, int pdfPageIndex, int pdfPageEnd, int totalPdfPages) {
            printNum = 1;
            this.count = count;
            this.copyIndex = copyIndex;
            this.totalCopies = totalCopies;
            this.pdfPageIndex = pdfPageIndex;
            this.pdfPageEnd = pdfPageEnd;
            this.totalPdfPages = totalPdfPages;
            this.viewModel = viewModel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdfView.scrollToPage(pdfPageIndex, false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 分装打印机指令
            Bitmap labelBitmap = pdfView.getPrintBitmap(-1);
            // With no bitmap (the file is no longer loaded) the page can't be sent; the view
            // hears of it on the main thread.
            if (labelBitmap == null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (v != null) v.printFailure(2, null);
                });
                return null;
            }
            // 旋转并偏移Bitmap
            int hOffset = (int) templateConfig.gethOffset() * ConvertUtil.getRatio();
            int vOffset = (int) templateConfig.getvOffset() * ConvertUtil.getRatio();
            // Same truncating offset math as the ZPL path.
            Bitmap movedBitmap = dealRotateMoveBitmap(templateConfig.getPrintDirection(), hOffset, vOffset, labelBitmap);

            // Each call sends one label at the template size. The success callback advances page
            // and copy exactly as the ZPL task does.
            viewModel.printBitmap(movedBitmap, printNum, templateConfig.getWidth(), templateConfig.getHeight(), () -> {
                if (pdfPageIndex + 1 <= pdfPageEnd) {
                    // 打印下一页
                    new PrintCloudTask(viewModel, count + 1, copyIndex, totalCopies, pdfPageIndex + 1, pdfPageEnd, totalPdfPages).executeOnExecutor(Executors.newCachedThreadPool());
                } else {
                    if (copyIndex + 1 <= totalCopies - 1) {
                        // 打印下一份
                        new PrintCloudTask(viewModel, count + 1, copyIndex + 1, totalCopies, pdfPageEnd - totalPdfPages + 1, pdfPageEnd, totalPdfPages).executeOnExecutor(Executors.newCachedThreadPool());
                    } else {
                        if (v != null) v.printSuccess();
                    }
                }
                return null;
            }, message -> {
                // The error message is not passed on; the view gets code 2 after the printer
                // status is reset.
                xlabelPrintUtil.resetStatus();
                if (v != null) v.printFailure(2, null);
                return null;
            });
            return null;
        }
    }

}
