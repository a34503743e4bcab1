/*
 * Runs one ethanol detection on the main screen, then checks what each end-of-detection action
 * stores: the database rows, the picture paths kept with the record, the report PDF on disk, and
 * the JSON body the RecordServer receives. Before each test, ethanolDetected saves a library row,
 * connects the app and produces the record that the tests look up by its insert time. Helpers tap
 * views through Steps and wait on AppHost, so that posted work has run before any assertion. The
 * server starts once per JVM and keeps its history across tests, so uploads are found by their
 * note text.
 */
package com.zentevel.lxm.atr1600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean;
import com.zentevel.lxm.atr1600.constants.FilePathConstant;
import com.zentevel.lxm.atr1600.dao.DetectionRecordBeanDao;
import com.zentevel.lxm.atr1600.utils.DateTimeUtil;
import com.zentevel.lxm.atr1600.utils.EncryptUtils;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.view.MainActivity;
import com.zentevel.lxm.atr1600.view.ReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import standin.server.RecordServer;

/**
 * The main screen's jobs after a detection (end, report with note and photos, PDF, upload), through
 * the instrument stand-in, the picker stand-in (picture.stub.files) and the record server stand-in,
 * which the setting record.server points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {
    /**
     * Static so the port is bound only once per JVM; uploaded() searches everything it has
     * received since then.
     */
    private static RecordServer server;

    /**
     * Holds the generated picture files; JUnit removes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SpectrometerConnection link;
    private AppHost host;
    private MainActivity main;
    /**
     * The record from the detection in ethanolDetected; its insert time is the key for every DAO
     * lookup below.
     */
    private DetectionRecordBean record;

    @Before
    public void ethanolDetected() throws IOException {
        // Only the first test starts the server, on the port of the record.server address the app
        // uploads to; that property must already be set.
        if (server == null) {
            server = new RecordServer(java.net.URI.create(System.getProperty("record.server")).getPort());
        }
        link = new SpectrometerConnection(new AppHost(null));
        host = link.host;
        // Saved before connect and detect so that the detection is matched to this row and named
        // Ethanol, with the CAS number and type the upload test expects back.
        SpectrometerConnection.saveLibraryRow("64-17-5", "Ethanol", "solvent", 430.0, 880.8, 1052.5, 1096.0, 1277.2, 1452.8);
        main = link.connect();
        record = link.detect();
    }

    @After
    public void noPictures() {
        // The property is JVM-wide, so it is cleared to keep a later test that opens the gallery
        // from receiving these files.
        System.clearProperty("picture.stub.files");
    }

    @Test
    public void endingOrSavingWithoutAReportStoresTheRecordAndReadiesTheNextDetection() {
        // The expected count is relative to rows left by earlier tests in the same JVM.
        int rows = SpectrometerConnection.records().size();
        // Ending the detection without opening the report must add exactly one stored record.
        Steps.click(host, main.findViewById(R.id.activity_main_show_detect_end_content_add_message_end_detect_bt_onclick));
        assertStoredAndReady(record, rows);

        // A second detection covers the other path: open the report panel, then leave through the
        // button that saves without a report.
        DetectionRecordBean second = link.detect();
        Steps.click(host, main.findViewById(R.id.activity_main_show_detect_end_content_detect_ll_build_pdf_onclick));
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_show_detect_end_content_show_save_detect_pdf_ll).getVisibility());
        Steps.click(host, main.findViewById(R.id.activity_main_show_detect_end_content_add_message_end_dis_save_report_bt_onclick));
        assertStoredAndReady(second, rows + 1);
        // Neither path may open the report screen.
        assertNull(host.find(ReportActivity.class));
    }

    @Test
    public void picturesFromTheGalleryFillTheGridAndAreKeptWithTheRecord() throws IOException {
        // One file per format, so both extensions go through the picker; the property is a
        // comma-separated list of paths.
        File a = picture("a.jpg"), b = picture("b.png");
        System.setProperty("picture.stub.files", a + "," + b);
        Steps.click(host, main.findViewById(R.id.activity_main_show_detect_end_content_detect_ll_build_pdf_onclick));
        RecyclerView grid = addPictures();

        assertEquals(3, grid.getAdapter().getItemCount()); // the two pictures, then the add cell
        // Saving opens ReportActivity and stores the photo paths on the record in the order they
        // were picked.
        Steps.click(host, main.findViewById(R.id.activity_main_show_detect_end_content_add_message_end_save_pdf_detect_bt_onclick));
        DetectionRecordBean saved = DetectionRecordBeanDao.selectDataFromDetectionRecordBean(record.getInsertTimeLong());
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), GsonUtils.getStringArray(saved.getPhotoPathListJson()));
        assertEquals(3, ((ReportActivity) host.top()).getMReportActivityPhotoBeanList().size()); // with the chart
    }

    @Test
    public void reportIsSavedAsAPdfWithTheRecordTheNoteAndThePhotosButNotWithoutAName() throws Exception {
        // With one photo, the finished PDF is expected to hold two images, this photo and the
        // chart.
        System.setProperty("picture.stub.files", picture("c.jpg").getPath());
        Steps.click(host, main.findViewById(R.id.activity_main_show_detect_end_content_detect_ll_build_pdf_onclick));
        // The note typed on the main screen must be carried into the report screen's note field.
        Steps.type(main.findViewById(R.id.activity_main_show_detect_end_content_add_message), "bottle 7");
        addPictures();
        Steps.click(host, main.findViewById(R.id.activity_main_show_detect_end_content_add_message_end_save_pdf_detect_bt_onclick));

        // Saving from the main screen first writes the chart as a JPEG named from the record's
        // insert time.
        assertTrue(new File(FilePathConstant.IMAGE_WAVE_PATH + DateTimeUtil.getNowTimeToPhotoFile(record.getInsertTimeLong()) + ".jpeg").isFile());
        ReportActivity report = (ReportActivity) host.top();
        TextView note = report.findViewById(R.id.activity_report_other_message);
        assertEquals("bottle 7", note.getText().toString());
        // The edited text, not the original note, must be what ends up in the PDF.
        note.setText("bottle 7, sealed");
        // An empty name must be refused with the toast checked next.
        saveAs(report, "");
        assertEquals(report.getString(R.string.report_activity_desc_edit_material_desc_save_pdf_err_no_name), Steps.toast());

        // A valid name writes PDF_PATH + name + ".pdf", and the success dialog shows that path on
        // the line after the success text.
        saveAs(report, "ethanol-7");
        String pdf = FilePathConstant.PDF_PATH + "ethanol-7.pdf";
        String written = report.getString(R.string.desc_success) + "\n" + pdf;
        // The PDF is written asynchronously, so this polls until the latest dialog shows exactly
        // that text.
        host.waitFor(() -> AppHost.latestMaterialDialog() != null && written.equals(AppHost.latestMaterialDialog().getContentView().getText().toString()));
        // Dismissing the success dialog must close the report screen; settle lets that finish
        // before the check.
        AppHost.latestMaterialDialog().dismiss();
        host.settle();
        assertNull(host.find(ReportActivity.class));
        PdfReader reader = new PdfReader(pdf);
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        // Passing the text as the assertion message prints the extracted page when a check fails.
        assertTrue(text, text.contains("Ethanol") && text.contains("cas=64-17-5") && text.contains("bottle 7, sealed"));
        int images = 0;
        // Counts XObject entries on every page; a page without an XObject dictionary adds zero.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            PdfDictionary xObjects = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            images += xObjects == null ? 0 : xObjects.size();
        }
        assertEquals(2, images); // the chart and the photo
    }

    @Test
    public void savedReportIsUploadedToTheRecordServer() {
        // The note carries the insert time so that this record's body can be told apart from
        // earlier uploads in the shared server history.
        Steps.click(host, main.findViewById(R.id.activity_main_show_detect_end_content_detect_ll_build_pdf_onclick));
        Steps.type(main.findViewById(R.id.activity_main_show_detect_end_content_add_message), "upload " + record.getInsertTimeLong());
        Steps.click(host, main.findViewById(R.id.activity_main_show_detect_end_content_add_message_end_save_pdf_detect_bt_onclick));
        // Uploading happens after the save returns, so this waits until the server holds a body
        // with that note.
        host.waitFor(() -> uploaded("upload " + record.getInsertTimeLong()) != null);

        JsonObject sent = uploaded("upload " + record.getInsertTimeLong());
        assertEquals("64-17-5", sent.get("Cas").getAsString());
        assertEquals("Ethanol", sent.get("Material").getAsString());
        assertEquals("solvent", sent.get("MaterialTypeName").getAsString());
        assertEquals("supportAdmin", sent.get("Operator").getAsString());
        DetectionRecordDataBean data = DetectionRecordBeanDao.selectDataFromDetectionRecordDataBean(record.getInsertTimeLong());
        // Key points are not sent as stored: the field differs from the stored JSON and equals its
        // EncryptUtils.enDESDataToServer form.
        assertNotEquals(data.getDetectionDataKeyPointJson(), sent.get("KeyPoints").getAsString());
        assertEquals(EncryptUtils.enDESDataToServer(data.getDetectionDataKeyPointJson()), sent.get("KeyPoints").getAsString());
    }

    /**
     * Expects rows to be the total after this record, the record named Ethanol with its spectrum
     * data stored, and the main screen back at its detect button with the end button and the save
     * panel hidden.
     */
    private void assertStoredAndReady(DetectionRecordBean shown, int rows) {
        // Lets queued UI and database work run before anything is read.
        host.settle();
        assertEquals(rows, SpectrometerConnection.records().size());
        assertEquals("Ethanol", DetectionRecordBeanDao.selectDataFromDetectionRecordBean(shown.getInsertTimeLong()).getName());
        assertNotNull(DetectionRecordBeanDao.selectDataFromDetectionRecordDataBean(shown.getInsertTimeLong()).getDetectionDataJson());
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_show_detect_end_content_detect_ll_detect_bt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_show_detect_end_content_add_message_end_detect_bt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_show_detect_end_content_show_save_detect_pdf_ll).getVisibility());
    }

    /** Taps the grid's add cell, then "album" in the menu it opens; the picker stand-in answers. */
    private RecyclerView addPictures() {
        RecyclerView grid = main.findViewById(R.id.activity_main_show_detect_end_content_add_photo_recycler);
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // The add cell is the adapter's last item, so it sits at count - 1; with two pictures
        // picked, that is index 2.
        Steps.click(host, Steps.row(grid, adapter.getItemCount() - 1).findViewById(R.id.item_grid_image_iv));
        // The add cell opens a popup window rather than a dialog, so the album entry is found
        // through Robolectric's latest popup.
        Steps.click(host, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album));
        return grid;
    }

    /** Save PDF, then that file name in the dialog it asks with. */
    private void saveAs(ReportActivity report, String name) {
        // Each call taps save again, so the latest dialog is always the one this tap opened.
        Steps.click(host, report.findViewById(R.id.activity_report_save_pdf_bt));
        MaterialDialog ask = AppHost.latestMaterialDialog();
        ask.getInputEditText().setText(name);
        Steps.click(host, ask.getActionButton(DialogAction.POSITIVE));
    }

    private File picture(String name) throws IOException {
        File file = folder.newFile(name);
        // Writes a real black 64x48 image in the format named after the first dot; for example,
        // b.png is written as png.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), name.substring(name.indexOf('.') + 1), file);
        return file;
    }

    /** The record the server received with that note. */
    private static JsonObject uploaded(String msg) {
        // Returns the first body whose Msg equals the note; bodies without Msg are skipped, and
        // null means nothing has arrived yet.
        for (JsonObject body : server.history()) {
            if (body.has("Msg") && msg.equals(body.get("Msg").getAsString())) return body;
        }
        return null;
    }
}
