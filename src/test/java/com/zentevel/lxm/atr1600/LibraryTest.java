/*
 * Robolectric tests that drive the app's material library screens from the main screen's drawer,
 * then check both the views and the rows the DAOs read back. Before each test the library is
 * reset: the default EventBus is dropped, the four library tables and the files in inputdata/ are
 * cleared, and a "solvent" type with one column plus three materials are written through the app's
 * own DAOs. Tests move between screens with Steps and AppHost, which click, settle and poll with
 * waitFor, and they read results from the newest MaterialDialog or the top activity. openManager
 * waits for exactly three listed rows, so every test calls it while the seeded three are the only
 * materials.
 */
package com.zentevel.lxm.atr1600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dbflow5.config.FlowManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.PhotoSelectBean;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfoColumns;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveData;
import com.zentevel.lxm.atr1600.constants.FilePathConstant;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoColumnsDao;
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao;
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataDao;
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataHqiDao;
import com.zentevel.lxm.atr1600.dbflow.CasMaterialDBBase;
import com.zentevel.lxm.atr1600.event.RefreshCasMaterialManagerActivityListDataEvent;
import com.zentevel.lxm.atr1600.fragment.CasMaterialEditDtectMaterialFragment;
import com.zentevel.lxm.atr1600.fragment.CasMaterialEditInputMaterialMsgFragment;
import com.zentevel.lxm.atr1600.fragment.ShowDetailsDialogFragment;
import com.zentevel.lxm.atr1600.fragment.ShowPhotoDialogFragment;
import com.zentevel.lxm.atr1600.fragment.ShowSelectPhotoDialogFragment;
import com.zentevel.lxm.atr1600.utils.CXAESUtil;
import com.zentevel.lxm.atr1600.utils.ConfigUtils;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.view.AddCasMaterialActivity;
import com.zentevel.lxm.atr1600.view.CasMaterialEditActivity;
import com.zentevel.lxm.atr1600.view.CasMaterialManagerActivity;
import com.zentevel.lxm.atr1600.view.ConfigActivity;
import com.zentevel.lxm.atr1600.view.MainActivity;
import com.zentevel.lxm.atr1600.view.SetConfigActivity;
import com.zentevel.lxm.atr1600.view.StatisticsCasMaterialActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import standin.spectrometer.Spectrometer;

/**
 * The spectrum library screens driven as a user does, from the main screen's drawer. The library
 * holds a type with its columns and three materials (one standard), stored as the app stores them;
 * adding by scan goes through the instrument stand-in (SpectrometerConnection).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class LibraryTest {
    /** A resampled spectrum as the library stores it, 300..2399 cm-1, with bands at its two key points. */
    private static final float[] CURVE = new float[2100];

    static {
        // Index i stands for wavenumber 300 + i, so the 2100 points span 300 to 2399. Each point
        // sums two Gaussians of width 10 centred at 700 and 1900. At i = 400 (wavenumber 700) the
        // first term is exp(0) = 1 and the second is exp(-120²), about 0, so each peak reaches
        // about 1, matching the key points that store writes.
        for (int i = 0; i < CURVE.length; i++) {
            CURVE[i] = (float) (Math.exp(-Math.pow((300 + i - 700) / 10.0, 2)) + Math.exp(-Math.pow((300 + i - 1900) / 10.0, 2)));
        }
    }

    /**
     * host holds the activities of one test; main is the main screen once opened, reused by
     * openManager and by tests that use its drawer.
     */
    private AppHost host;
    private MainActivity main;

    @Before
    public void library() throws ReflectiveOperationException {
        // a fresh process's EventBus: screens of earlier tests (one JVM) are still subscribed to the old one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is private and static, so it is made accessible and set on a null receiver;
        // the next EventBus.getDefault call then builds a new bus.
        bus.setAccessible(true);
        bus.set(null, null);
        // as on a device: a spinner tells its listener of a selection when it changes, after layout
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // the storage folder is kept from test to test: start from an empty library and inputdata/
        for (String table : new String[]{"CasMaterialInfo", "CasMaterialWaveData", "CasMaterialWaveDataHqi", "CasMaterialInfoColumns"}) {
            // Rows are deleted table by table and the schemas are kept; these are the same tables
            // that libraryFile writes for the import.
            FlowManager.getDatabase(CasMaterialDBBase.class).execSQL("DELETE FROM " + table);
        }
        // listFiles returns null when the folder does not exist yet, and the null check in the
        // loop then skips deletion.
        File[] old = new File(FilePathConstant.INPUT_DATABASE_PATH).listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        host = new AppHost(null);
        // Column definitions for the solvent type: the key boil maps to the label Boiling point,
        // which the material screen pairs with each material's value for that key, 56 C.
        CasMaterialInfoColumns columns = new CasMaterialInfoColumns();
        columns.setCasmaterialTypeStr("solvent");
        columns.setSpecificColumns("{\"boil\":\"Boiling point\"}");
        CasMaterialInfoColumnsDao.saveCasCasMaterialInfoColumns(columns);
        // Ethanol is the only standard material (1); Acetone and Water are not. Water takes the
        // OTHER_MATERIAL_TYPE constant, so the type spinner later counts solvent(2) and that
        // type(1).
        store("64-17-5", "Ethanol", "solvent", 1);
        store("67-64-1", "Acetone", "solvent", 0);
        store("7732-18-5", "Water", ValueConstant.OTHER_MATERIAL_TYPE, 0);
    }

    @After
    public void restore() {
        // isPolice is static and the config import test sets it to true; clearing it here keeps
        // later tests in the same JVM from being asked for a password.
        AppContext.isPolice = false;
        // Clearing the property returns Robolectric's spinner to its default selection behaviour
        // for tests run afterwards.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void managerListsFiltersSearchesOpensAndRefreshes() {
        CasMaterialManagerActivity manager = openManager();
        Spinner types = manager.findViewById(R.id.activity_casmaterial_manager_type_List_spinner);
        List<String> labels = new ArrayList<>();
        // Labels are read as the adapter gives them, with the count in parentheses.
        for (int i = 0; i < types.getCount(); i++) labels.add(types.getItemAtPosition(i).toString());
        String all = manager.getString(R.string.activity_atr3000_cas_material_manager_desc_all_wave);
        // The first entry counts all three materials; the others count per type, solvent(2) for
        // Ethanol and Acetone and OTHER_MATERIAL_TYPE(1) for Water, in the order this check
        // expects.
        assertEquals(Arrays.asList(all + "(3)", ValueConstant.OTHER_MATERIAL_TYPE + "(1)", "solvent(2)"), labels);

        MaterialSearchBar search = manager.findViewById(R.id.activity_spectrum_manager_searchView);
        // The search bar's first ImageView is clicked to open it.
        AppHost.views(search, ImageView.class).get(0).performClick();
        // ACE in capitals matches only Acetone among Ethanol, Acetone and Water, so the match must
        // ignore case and give one suggestion.
        AppHost.views(search, EditText.class).get(0).setText("ACE");
        RecyclerView suggestions = AppHost.views(search, RecyclerView.class).get(0);
        // Both counts are checked because the adapter can hold the match before the RecyclerView
        // has laid out a row that can be clicked.
        host.waitFor(() -> suggestions.getAdapter().getItemCount() == 1 && suggestions.getChildCount() == 1);
        // While suggestions show, the list content is hidden; it must be VISIBLE again once the
        // bar is closed below.
        assertEquals(View.GONE, manager.findViewById(R.id.activity_spectrum_manager_content_view).getVisibility());
        suggestions.getChildAt(0).performClick();
        assertShowsMaterial("67-64-1");
        // Back from the material screen, the same ImageView then closes the search.
        host.top().findViewById(R.id.include_title_back_ll).performClick();
        AppHost.views(search, ImageView.class).get(0).performClick();
        assertEquals(View.VISIBLE, manager.findViewById(R.id.activity_spectrum_manager_content_view).getVisibility());

        // Index 2 is solvent(2) in the label order checked above, so only Ethanol and Acetone stay
        // listed.
        types.setSelection(2);
        host.waitFor(() -> names(manager).equals(Arrays.asList("Ethanol", "Acetone")));
        // This toggle hides standard materials, leaving Acetone, since Ethanol was stored with
        // standard = 1.
        manager.findViewById(R.id.activity_casmaterial_manager_cas_noisStandardData).performClick();
        host.waitFor(() -> names(manager).equals(Arrays.asList("Acetone")));
        rows(manager).get(0).performClick();
        assertShowsMaterial("67-64-1");
        host.top().findViewById(R.id.include_title_back_ll).performClick();

        // A row written straight through the DAO only shows after the refresh event, which also
        // rebuilds the count label to all(4).
        store("50-00-0", "Formaldehyde", "solvent", 0);
        EventBus.getDefault().post(new RefreshCasMaterialManagerActivityListDataEvent());
        host.waitFor(() -> names(manager).size() == 4);
        assertEquals(all + "(4)", types.getItemAtPosition(0).toString());
    }

    @Test
    public void typeFilterShowsThatTypeAloneNotTheTypesItsNameContains() {
        CasMaterialManagerActivity manager = openManager();
        CasMaterialInfoColumns columns = new CasMaterialInfoColumns();
        columns.setCasmaterialTypeStr("organic solvent");
        columns.setSpecificColumns("{\"boil\":\"Boiling point\"}");
        CasMaterialInfoColumnsDao.saveCasCasMaterialInfoColumns(columns);
        // "organic solvent" contains "solvent" as a substring; selecting it must list Methanol
        // alone, not Ethanol and Acetone as well.
        store("67-56-1", "Methanol", "organic solvent", 0);
        EventBus.getDefault().post(new RefreshCasMaterialManagerActivityListDataEvent());
        host.waitFor(() -> names(manager).size() == 4);
        Spinner types = manager.findViewById(R.id.activity_casmaterial_manager_type_List_spinner);
        for (int i = 0; i < types.getCount(); i++) {
            if (types.getItemAtPosition(i).toString().equals("organic solvent(1)")) types.setSelection(i);
        }
        // Waiting for fewer than four rows lets the filter apply before the exact list is
        // compared.
        host.waitFor(() -> names(manager).size() < 4);
        assertEquals(Arrays.asList("Methanol"), names(manager));
    }

    @Test
    public void selectPhotoListKeepsEachPhotosChoiceWhenItsRowIsReused() {
        List<PhotoSelectBean> photos = new ArrayList<>();
        // Forty rows are more than the 1000dp-high screen shows, so scrolling makes the list
        // rebind row views for other photos.
        for (int i = 0; i < 40; i++) {
            PhotoSelectBean photo = new PhotoSelectBean();
            photo.setFileName("photo" + i);
            photo.setAbsolutePath(FilePathConstant.INPUT_DATABASE_IMAGE_PATH + "photo" + i + ".png");
            photos.add(photo);
        }
        ShowSelectPhotoDialogFragment dialog = ShowSelectPhotoDialogFragment.Companion.newInstance();
        dialog.showDialog((main = Steps.mainScreen(host)).getSupportFragmentManager(), "TAG", photos);
        host.settle();
        RecyclerView list = dialog.getView().findViewById(R.id.show_select_photo_recyclerview);
        // Checking the box on row 0 must set isSelect on the bean itself so the choice outlives
        // the row view.
        Steps.row(list, 0).findViewById(R.id.show_select_photo_list_item_checkBox).performClick();
        for (int i = 0; i < 20; i++) list.scrollBy(0, 200); // the first row is reused for later photos
        // After 20 × 200 = 4000 px of scrolling, photo 0's flag must still be true, meaning
        // rebinding the reused row did not clear it.
        assertTrue(photos.get(0).isSelect());
    }

    @Test
    public void materialScreenShowsChartInfoAndPhotoExportsOpensEditAndDeletes() throws Exception {
        // The file name uses underscores in place of the CAS dashes, yet the screen still finds it
        // for 67-64-1 and titles it without .png.
        photo("67_64_1_flask.png");
        CasMaterialManagerActivity manager = openManager();
        rows(manager).get(0).performClick();
        host.settle();
        Activity standard = host.top();
        // Row 0 is Ethanol, the standard material, and its screen hides the delete button.
        assertEquals(View.GONE, standard.findViewById(R.id.spectrum_edit_activity_delete).getVisibility());
        standard.findViewById(R.id.include_title_back_ll).performClick();
        rows(manager).get(1).performClick();
        host.settle();
        CasMaterialEditActivity screen = (CasMaterialEditActivity) host.top();
        CombinedChart chart = screen.findViewById(R.id.fragment_chart_show_line_chart);
        host.waitFor(() -> chart.getData() != null);
        // The line series holds every CURVE point, 2100 of them, and the scatter series has one
        // entry per key point in [700.0,1900.0].
        assertEquals(CURVE.length, chart.getData().getLineData().getDataSets().get(0).getEntryCount());
        assertEquals(2, chart.getData().getScatterData().getDataSets().get(0).getEntryCount());
        assertEquals("Acetone", text(screen, R.id.spectrum_edit_activity_desc_edit_material_namecn_edit));
        assertEquals("solvent", ((AppCompatSpinner) screen.findViewById(R.id.spectrum_edit_activity_desc_edit_material_type_spinner)).getSelectedItem());
        // The info list pairs the solvent column label with this material's value from
        // specificInfo.
        host.waitFor(() -> texts(screen.findViewById(R.id.spectrum_edit_activity_desc_edit_material_cas_recyclerview))
                .equals(Arrays.asList("Boiling point", "56 C")));

        View photoButton = screen.findViewById(R.id.activity_edit_spectrum_charts_framelayout_image_bt);
        host.waitFor(() -> photoButton.getVisibility() == View.VISIBLE);
        photoButton.performClick();
        host.settle();
        // The dialog fragment is found by its tag TAG and shows one page per image found for the
        // material, here one.
        ShowPhotoDialogFragment photos = (ShowPhotoDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TAG");
        assertEquals(1, ((ViewPager) photos.getView().findViewById(R.id.ShowPhotoDialogFragment_view_pager)).getAdapter().getCount());
        assertEquals("67_64_1_flask", AppHost.views(photos.getView().findViewById(R.id.ShowPhotoDialogFragment_magic_indicator), ClipPagerTitleView.class).get(0).getText());
        ImageView page = AppHost.views(photos.getView().findViewById(R.id.ShowPhotoDialogFragment_view_pager), ImageView.class).get(0);
        // Polls until the page's ImageView holds a drawable, meaning the PNG was decoded and
        // shown.
        host.waitFor(() -> page.getDrawable() != null);
        photos.getView().findViewById(R.id.ShowPhotoDialogFragment_back_image).performClick();

        screen.findViewById(R.id.spectrum_edit_activity_export).performClick();
        // Export first asks for a file name, filled in with the material's name; the name typed
        // here becomes acetone-lib.txt under TXTDATA_PATH.
        MaterialDialog name = AppHost.latestMaterialDialog();
        assertEquals("Acetone", name.getInputEditText().getText().toString());
        name.getInputEditText().setText("acetone-lib");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        String saved = screen.getString(R.string.desc_save_cas_manager_success);
        // Waits for a dialog other than the name prompt, which is the success message shown after
        // the write.
        host.waitFor(() -> AppHost.latestMaterialDialog() != null && AppHost.latestMaterialDialog() != name);
        assertEquals(saved, AppHost.latestMaterialDialog().getContentView().getText().toString());
        // The file must start with the name, the CAS and two more tab-separated fields, then the
        // key points, then the whole curve as Arrays.toString writes it, each line ending in CRLF.
        assertEquals("Acetone\t67-64-1\t2\tRed\r\n[700.0, 1900.0]\r\n" + Arrays.toString(CURVE),
                new String(Files.readAllBytes(new File(FilePathConstant.TXTDATA_PATH, "acetone-lib.txt").toPath()), StandardCharsets.UTF_8));

        // The second title button opens AddCasMaterialActivity in edit mode for the same CAS,
        // titled as editing.
        screen.findViewById(R.id.include_title_tv_secendtitle).performClick();
        host.settle();
        AddCasMaterialActivity edit = (AddCasMaterialActivity) host.top();
        assertEquals("67-64-1", edit.getCurCasMaterialBean().getCas());
        assertEquals(screen.getString(R.string.spectrum_edit_activity_desc_edit_material), text(edit, R.id.include_title_tv_title));
        CasMaterialInfo edited = CasMaterialInfoDao.getCasMaterialInfoByCas("67-64-1"); // the type changed and saved there
        edited.setMaterialType(ValueConstant.OTHER_MATERIAL_TYPE);
        CasMaterialInfoDao.saveHashCodeBean(edited);
        // On return the material screen reloads the info; the new type has no column definitions,
        // so 56 C is shown under the generic desc_desc label instead of Boiling point.
        edit.findViewById(R.id.include_title_back_ll).performClick();
        host.settle();
        host.waitFor(() -> texts(screen.findViewById(R.id.spectrum_edit_activity_desc_edit_material_cas_recyclerview))
                .equals(Arrays.asList(screen.getString(R.string.desc_desc), "56 C")));

        // Delete asks for confirmation first; 600 ms of idle then lets the scheduled close run
        // before destruction is checked.
        screen.findViewById(R.id.spectrum_edit_activity_delete).performClick();
        AppHost.latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        host.idleFor(Duration.ofMillis(600));
        assertTrue(screen.isDestroyed());
        // For a missing CAS the info DAO returns a bean with an empty CAS, while both wave DAOs
        // return one with a null CAS, so the checks differ.
        assertEquals("", CasMaterialInfoDao.getCasMaterialInfoByCas("67-64-1").getCas());
        assertEquals(null, CasMaterialWaveDataDao.getCustomSpectrumBeanDaoByCas("67-64-1").getCas());
        assertEquals(null, CasMaterialWaveDataHqiDao.getCustomSpectrumBeanDaoByCas("67-64-1").getCas());
        // getAllWaveData must drop the key too, not only the table rows.
        assertFalse(CasMaterialWaveDataDao.getAllWaveData().containsKey("67-64-1"));
        // The manager, still open below, refreshes to the two remaining materials.
        host.waitFor(() -> names(manager).equals(Arrays.asList("Ethanol", "Water")));
    }

    @Test
    public void photoDialogOpenWhenTheScreenIsRecreatedClosesAndOpensAgain() throws Exception {
        photo("67_64_1_flask.png");
        rows(openManager()).get(1).performClick();
        host.settle();
        View photoButton = host.top().findViewById(R.id.activity_edit_spectrum_charts_framelayout_image_bt);
        host.waitFor(() -> photoButton.getVisibility() == View.VISIBLE);
        // The photo dialog is open when the activity is recreated next.
        Steps.click(host, photoButton);

        CasMaterialEditActivity screen = (CasMaterialEditActivity) host.recreate();
        // No fragment tagged TAG survives recreation, and a second click must open a fresh dialog
        // that again lists the one photo.
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("TAG"));
        View again = screen.findViewById(R.id.activity_edit_spectrum_charts_framelayout_image_bt);
        host.waitFor(() -> again.getVisibility() == View.VISIBLE);
        Steps.click(host, again);
        ShowPhotoDialogFragment photos = (ShowPhotoDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TAG");
        assertEquals(1, ((ViewPager) photos.getView().findViewById(R.id.ShowPhotoDialogFragment_view_pager)).getAdapter().getCount());
    }

    @Test
    public void materialScreenInAddModeRefusesMissingNameOrKnownCasAndSavesANewOne() {
        // An empty CAS opens the material screen in add mode with blank fields.
        CasMaterialEditActivity.Companion.startSpectrumEditActivity(openManager(), "");
        host.settle();
        CasMaterialEditActivity screen = (CasMaterialEditActivity) host.top();
        View save = screen.findViewById(R.id.spectrum_edit_activity_change_save);
        save.performClick();
        // With both name and CAS empty, the name error is the one shown.
        assertEquals(screen.getString(R.string.desc_err_cas_name_err), shownMessage());
        ((EditText) screen.findViewById(R.id.spectrum_edit_activity_desc_edit_material_namecn_edit)).setText("Formaldehyde");
        ((EditText) screen.findViewById(R.id.spectrum_edit_activity_desc_edit_material_cas_edit)).setText("64-17-5");
        save.performClick();
        // 64-17-5 is Ethanol's CAS, already stored, so the same CAS is refused.
        assertEquals(screen.getString(R.string.desc_err_the_same_cas_err), shownMessage());
        ((EditText) screen.findViewById(R.id.spectrum_edit_activity_desc_edit_material_cas_edit)).setText("50-00-0");
        ((Spinner) screen.findViewById(R.id.spectrum_edit_activity_desc_edit_material_type_spinner)).setSelection(1);
        // Type spinner index 1 is solvent, as the saved type asserted below shows; 600 ms of idle
        // lets the save finish and the screen close.
        save.performClick();
        host.idleFor(Duration.ofMillis(600));

        assertTrue(screen.isDestroyed());
        CasMaterialInfo info = CasMaterialInfoDao.getCasMaterialInfoByCas("50-00-0");
        assertEquals("Formaldehyde", info.getName());
        assertEquals("solvent", info.getMaterialType());
        // A new material is saved as non-standard (0), and a wave row is written under the same
        // name.
        assertEquals(0, info.getIsStandardData());
        assertEquals("Formaldehyde", CasMaterialWaveDataDao.getCustomSpectrumBeanDaoByCas("50-00-0").getNamecn());
    }

    @Test
    public void addingByScanStoresTheMaterialThatTheNextDetectionMatches() throws Exception {
        // The device is given benzene's spectrum as its next sample and the main screen is
        // connected through link; before the library holds benzene, detection names the result
        // Unknown substance.
        SpectrometerConnection link = new SpectrometerConnection(host);
        link.device.setSampleFile(Spectrometer.spectrum("benzene"));
        main = link.connect();
        assertEquals(main.getString(R.string.desc_Unknown_substance), link.detect().getName());
        CasMaterialManagerActivity manager = openManager();
        // The manager's second title button opens the add-by-scan flow, whose first step is the
        // scan fragment.
        Steps.click(host, manager.findViewById(R.id.include_title_tv_secendtitle));
        AddCasMaterialActivity add = (AddCasMaterialActivity) host.top();
        CasMaterialEditDtectMaterialFragment scan = (CasMaterialEditDtectMaterialFragment) shownStep(add);
        View next = scan.getView().findViewById(R.id.fragment_cas_material_edit_edtect_material_next_bt);
        Steps.click(host, next);
        // Next with no scan yet is refused with the no_detect_wave message.
        assertEquals(add.getString(R.string.CasMaterialEditDtectMaterialFragment_no_detect_wave), shownMessage());
        Steps.click(host, scan.getView().findViewById(R.id.fragment_cas_material_edit_edtect_material_detect_bt_onclick));
        // A scan counts as done once the fragment holds key points and the activity holds the
        // scanned wave bean, both needed before Next moves on.
        host.waitFor(() -> scan.getCurKeypointData().length > 0 && add.getCurCasMaterialBeanWave() != null);
        Steps.click(host, next);
        // back to the scan step and on again
        add.onBackPressed();
        host.settle();
        Steps.click(host, scan.getView().findViewById(R.id.fragment_cas_material_edit_edtect_material_next_bt));

        // shownStep now returns the info step, the second fragment of the flow.
        CasMaterialEditInputMaterialMsgFragment message = (CasMaterialEditInputMaterialMsgFragment) shownStep(add);
        View save = message.getView().findViewById(R.id.fragment_cas_material_edit_input_material_msg_save_bt);
        Steps.click(host, save);
        // Name is checked before CAS: an empty name gives the name error, then a name with no CAS
        // gives the no_cas error.
        assertEquals(add.getString(R.string.desc_err_cas_name_err), shownMessage());
        Steps.type(message.getView().findViewById(R.id.fragment_cas_material_edit_input_material_msg_name_edit), "Benzene");
        Steps.click(host, save);
        assertEquals(add.getString(R.string.desc_err_no_cas_err), shownMessage());
        Steps.type(message.getView().findViewById(R.id.fragment_cas_material_edit_input_material_msg_cas_edit), "71-43-2");
        ((Spinner) message.getView().findViewById(R.id.fragment_cas_material_edit_input_material_msg_type_spinner)).setSelection(1);
        Steps.click(host, save);
        host.idleFor(Duration.ofMillis(600));

        assertTrue(add.isDestroyed());
        host.waitFor(() -> names(manager).contains("Benzene"));
        assertEquals("solvent", CasMaterialInfoDao.getCasMaterialInfoByCas("71-43-2").getMaterialType());
        CasMaterialWaveData wave = CasMaterialWaveDataDao.getCustomSpectrumBeanDaoByCas("71-43-2");
        // The stored wave is the JSON of the fragment's cut curve, 2100 values like CURVE, plus
        // its key points; the HQI table gets the same data string.
        assertEquals(GsonUtils.toJson(scan.getCurCutData()), wave.getData());
        assertEquals(2100, scan.getCurCutData().length);
        assertEquals(GsonUtils.toJson(scan.getCurKeypointData()), wave.getKeyPointJson());
        assertEquals(wave.getData(), CasMaterialWaveDataHqiDao.getCustomSpectrumBeanDaoByCas("71-43-2").getData());
        // Back on the main screen, the same benzene sample now matches the new entry, so detection
        // returns Benzene.
        Steps.click(host, manager.findViewById(R.id.include_title_back_ll));
        assertEquals("Benzene", link.detect().getName());

        // the result's details show the material's photo
        photo("71-43-2_bottle.png");
        // The photo is written after the save, with the CAS dashes kept in its name; the result's
        // details still show it, so photos are looked up when the dialog opens.
        Steps.click(host, main.findViewById(R.id.fragment_chart_show_info_ll));
        View details = ((ShowDetailsDialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG")).getView();
        ViewPager pages = details.findViewById(R.id.fragment_dialog_main_material_details__view_pager);
        // Polls until the pager has exactly one page and its image is decoded.
        host.waitFor(() -> pages.getAdapter() != null && AppHost.views(pages, ImageView.class).size() == 1
                && AppHost.views(pages, ImageView.class).get(0).getDrawable() != null);
        assertEquals("71-43-2_bottle", AppHost.views(details.findViewById(R.id.fragment_dialog_main_material_details__magic_indicator),
                ClipPagerTitleView.class).get(0).getText());
    }

    @Test
    public void scanningBeforeTheDeviceIsCalibratedIsRefused() {
        // The wavenumber initialisation result is set to failed on MainActivity's companion, so
        // the scan step treats the device as not ready.
        MainActivity.Companion.setInitWavenumRet(false);
        Steps.click(host, openManager().findViewById(R.id.include_title_tv_secendtitle));
        Fragment scan = shownStep((AddCasMaterialActivity) host.top());
        Steps.click(host, scan.getView().findViewById(R.id.fragment_cas_material_edit_edtect_material_detect_bt_onclick));
        // The scan button then shows this fixed message instead of scanning.
        assertEquals("设备未连接", shownMessage());
    }

    @Test
    public void configImportCopiesTheChosenFileRebuildsCachesAndRefusesAFileWithoutColumns() throws Exception {
        // Two encrypted library files, one without the columns table, and a text file that the
        // import list must not offer.
        libraryFile("lib.db", true);
        libraryFile("broken.db", false);
        new File(FilePathConstant.INPUT_DATABASE_PATH, "notes.txt").createNewFile();
        // The drawer's parameter entry opens ConfigActivity.
        Steps.drawer(host, main = Steps.mainScreen(host), R.id.main_nav_paragerset);
        ConfigActivity config = (ConfigActivity) host.top();

        List<String> listed = importFile(config, R.id.config_activity_import_lib_bt, "broken.db");
        assertEquals(new HashSet<>(Arrays.asList("lib.db", "broken.db")), new HashSet<>(listed));
        // A file without CasMaterialInfoColumns fails to build and leaves the current library as
        // it was, so Ethanol is still there.
        assertEquals(config.getString(R.string.activity_atr_system_desc_dbfile_build_err), shownMessage());
        assertEquals("Ethanol", CasMaterialInfoDao.getCasMaterialInfoByCas("64-17-5").getName());

        importFile(config, R.id.config_activity_import_lib_bt, "lib.db");
        assertImported(config);

        // With isPolice set, the import first asks for a password; raman is refused here, and
        // restore clears the flag afterwards.
        AppContext.isPolice = true;
        config.findViewById(R.id.config_activity_import_lib_bt).performClick();
        MaterialDialog password = AppHost.latestMaterialDialog();
        password.getInputEditText().setText("raman");
        password.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(config.getString(R.string.activity_config_desc_password_err), shownMessage());
    }

    @Test
    public void systemSettingsImportCopiesTheChosenFile() {
        libraryFile("lib.db", true);
        main = Steps.mainScreen(host);
        // The system config entry opens SetConfigActivity, whose list button runs the same import.
        Steps.drawer(host, main, R.id.main_nav_system_config);
        SetConfigActivity settings = (SetConfigActivity) host.top();
        importFile(settings, R.id.activity_system_config_cur_input_dbdata_list_change_bt, "lib.db");
        assertImported(settings);
    }

    @Test
    public void statisticsScreenShowsItsTitleAndGoesBack() {
        // The drawer's statistics entry must open StatisticsCasMaterialActivity, whose back button
        // returns to the same main activity.
        Steps.drawer(host, main = Steps.mainScreen(host), R.id.main_nav_spectrogram_Statistics);
        Activity statistics = host.top();
        assertTrue(statistics instanceof StatisticsCasMaterialActivity);
        assertEquals(statistics.getString(R.string.desc_Spectrum_statistics), text(statistics, R.id.include_title_tv_title));
        statistics.findViewById(R.id.include_title_back_ll).performClick();
        host.settle();
        assertEquals(main, host.top());
    }

    /** An info row with its type's one column filled, and a wave row with a curve and two key points. */
    private static void store(String cas, String name, String type, int standard) {
        CasMaterialInfo info = new CasMaterialInfo();
        info.setCas(cas);
        info.setName(name);
        info.setMaterialType(type);
        info.setIsStandardData(standard);
        // Every material gets the same specificInfo, so a solvent material shows Boiling point
        // with 56 C.
        info.setSpecificInfo("{\"boil\":\"56 C\"}");
        CasMaterialInfoDao.saveHashCodeBean(info);
        CasMaterialWaveData wave = new CasMaterialWaveData();
        wave.setCas(cas);
        wave.setNamecn(name);
        wave.setIsStandardData(standard);
        // Key points are the wavenumbers of CURVE's two peaks; the chart draws one scatter entry
        // for each.
        wave.setKeyPointJson("[700.0,1900.0]");
        wave.setData(GsonUtils.toJson(CURVE));
        CasMaterialWaveDataDao.save(wave);
    }

    /** An image in inputdata/image/, where the app looks for a material's photos. */
    private static void photo(String name) throws java.io.IOException {
        // Writes a real 8×8 PNG so screens can decode it into a drawable; mkdirs creates image/ if
        // it is absent.
        File image = new File(FilePathConstant.INPUT_DATABASE_IMAGE_PATH, name);
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A library file in inputdata/ with the tables the import reads, opened as the import opens it. */
    private static void libraryFile(String name, boolean withColumns) {
        // The folder may not exist yet; openOrCreateDatabase then creates and encrypts the file
        // with CXAESUtil.getHex() as its key.
        new File(FilePathConstant.INPUT_DATABASE_PATH).mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(FilePathConstant.INPUT_DATABASE_PATH + name, CXAESUtil.getHex(), null);
        db.execSQL("CREATE TABLE CasMaterialInfo(isStandardData INTEGER, version INTEGER, cas TEXT, namecn TEXT, materialType TEXT, specificInfo TEXT)");
        // Benzene is stored as standard (1) with type aromatic, so importing it replaces the
        // standard rows of the library.
        db.execSQL("INSERT INTO CasMaterialInfo VALUES(?,?,?,?,?,?)", new Object[]{1, 3, "71-43-2", "Benzene", "aromatic", "{\"mw\":\"78\"}"});
        db.execSQL("CREATE TABLE CasMaterialWaveData(isStandardData INTEGER, version INTEGER, cas TEXT, namecn TEXT, keyPointJson TEXT, data TEXT)");
        db.execSQL("INSERT INTO CasMaterialWaveData VALUES(?,?,?,?,?,?)", new Object[]{1, 3, "71-43-2", "Benzene", "[992.0,1178.0]", GsonUtils.toJson(CURVE)});
        // Without CasMaterialInfoColumns the file becomes broken.db, which the import refuses.
        if (withColumns) {
            db.execSQL("CREATE TABLE CasMaterialInfoColumns(casmaterialTypeStr TEXT, specificColumns TEXT)");
            db.execSQL("INSERT INTO CasMaterialInfoColumns VALUES(?,?)", new Object[]{"aromatic", "{\"mw\":\"Molar mass\"}"});
        }
        // Closing the file before the app opens it for import.
        db.close();
    }

    /** Presses the import button, chooses the file among those listed, confirms, and returns what was listed. */
    private List<String> importFile(Activity screen, int buttonId, String file) {
        screen.findViewById(buttonId).performClick();
        MaterialDialog choice = AppHost.latestMaterialDialog();
        List<String> listed = new ArrayList<>();
        // The choice dialog lists file names; the named file's index in that order is selected
        // before confirming.
        for (CharSequence item : choice.getItems()) listed.add(item.toString());
        choice.setSelectedIndices(new Integer[]{listed.indexOf(file)});
        choice.getActionButton(DialogAction.POSITIVE).performClick();
        // Returns once AppHost reports a dialog, so callers can read the result with shownMessage.
        host.waitFor(() -> AppHost.latestMaterialDialog() != null);
        return listed;
    }

    /** lib.db replaced the standard rows and the columns; the non-standard ones stay; the caches know the new material. */
    private void assertImported(Activity screen) {
        // The success message is read and dismissed first, then the test polls until the new info
        // row and its HQI wave row exist.
        assertEquals(screen.getString(R.string.activity_atr_system_desc_dbfile_build_success), shownMessage());
        host.waitFor(() -> "Benzene".equals(CasMaterialInfoDao.getCasMaterialInfoByCas("71-43-2").getName())
                && CasMaterialWaveDataHqiDao.getCustomSpectrumBeanDaoByCas("71-43-2").getCas() != null);
        // Ethanol was standard and is gone, giving an empty CAS; Acetone was not standard and
        // stays.
        assertEquals("", CasMaterialInfoDao.getCasMaterialInfoByCas("64-17-5").getCas());
        assertEquals("Acetone", CasMaterialInfoDao.getCasMaterialInfoByCas("67-64-1").getName());
        // The solvent column definitions are replaced, leaving aromatic as the only type.
        assertEquals(Arrays.asList("aromatic"), CasMaterialInfoColumnsDao.getAllMaterialType());
        assertTrue(CasMaterialWaveDataDao.getAllWaveData().containsKey("71-43-2"));
        assertFalse(CasMaterialWaveDataDao.getAllWaveData().containsKey("64-17-5"));
        // The imported file name is remembered in config, and both settings screens show it in
        // this list text followed by CRLF.
        assertEquals(Arrays.asList("lib.db"), ConfigUtils.getAddSpectrogramPath());
        assertEquals("lib.db\r\n", text(screen, R.id.activity_system_config_cur_input_dbdata_list_tv));
    }

    private CasMaterialManagerActivity openManager() {
        // The main screen is opened once and reused; later calls only use its drawer.
        if (main == null) main = Steps.mainScreen(host);
        Steps.drawer(host, main, R.id.main_nav_spectrogram_manager);
        CasMaterialManagerActivity manager = (CasMaterialManagerActivity) host.top();
        // Waits for the three seeded rows, so it must run before a test adds or removes materials.
        host.waitFor(() -> names(manager).size() == 3);
        return manager;
    }

    private static Fragment shownStep(AddCasMaterialActivity screen) {
        // The add flow sits in a navigation host; the shown step is the host's current child
        // fragment, found in its child manager under the same container id.
        return screen.getSupportFragmentManager().findFragmentById(R.id.activity_add_cas_material_nav_host_fragment)
                .getChildFragmentManager().findFragmentById(R.id.activity_add_cas_material_nav_host_fragment);
    }

    private void assertShowsMaterial(String cas) {
        // Settles the screen change, then waits until the screen has loaded the material and shows
        // its CAS.
        host.settle();
        Activity top = host.top();
        assertTrue(top instanceof CasMaterialEditActivity);
        host.waitFor(() -> cas.equals(text(top, R.id.spectrum_edit_activity_desc_edit_material_cas_edit)));
    }

    /** The message shown, closed with its button as the user does. */
    private static String shownMessage() {
        // Reads the newest dialog's text, then closes it with its negative button, as these
        // messages are closed.
        MaterialDialog message = AppHost.latestMaterialDialog();
        String text = message.getContentView().getText().toString();
        message.getActionButton(DialogAction.NEGATIVE).performClick();
        return text;
    }

    private List<View> rows(Activity manager) {
        // A short idle lets pending adapter updates lay out; only attached children are collected,
        // i.e. the rows on screen, in layout order.
        host.idleFor(Duration.ofMillis(50));
        RecyclerView list = manager.findViewById(R.id.activity_spectrum_manager_recyclerview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The names the list shows, without their "n: " numbers. */
    private List<String> names(Activity manager) {
        List<String> names = new ArrayList<>();
        for (View row : rows(manager)) {
            // For example "2: Acetone" becomes "Acetone"; only a leading number followed by a
            // colon and space is removed.
            names.add(((TextView) row.findViewById(R.id.itemspectrum_manager_material_name)).getText().toString().replaceFirst("^\\d+: ", ""));
        }
        return names;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Collects the text of every TextView under root, so the info list compares as label then
        // value.
        for (TextView t : AppHost.views(root, TextView.class)) texts.add(t.getText().toString());
        return texts;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
