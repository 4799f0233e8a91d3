/*
 * Runs the screen for adding or editing one custom date entry: a name, either a fixed day and
 * month with an optional year or a movable date code, and an optional cropped photo. onCreate
 * reads the edit extras, fills the form from NameDayStore.entries when editing, and wires the
 * listeners. The shared day, month and year strings are read and written by the date picker, the
 * year checkbox, photo file naming and save. A photo goes from showPhotoDialog through the
 * permission check and a picker, then to startCrop, onActivityResult, savePhoto and
 * saveScaledBitmap. save and cancel end the activity by returning a result intent to the caller.
 */
package sk.melverio.meninyamena;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sk.melverio.meninyamenafree.R;
import sk.melverio.utils.cropper.CropImage;
import sk.melverio.utils.cropper.CropImageView;

public class IneDatumyPridatActivity extends AppCompatActivity {

   /**
    * Two-digit zero-padded day and month and a four-digit year; onCreate replaces these defaults
    * before any listener reads them.
    */
   String day = "01";
   String month = "01";
   String year = "0000";
   EditText nameEdit;
   TextView dateView;
   CheckBox yearCheckBox;
   /**
    * editMode and editPosition come from the starting intent, and the edit branch of onCreate
    * needs both to be set (position not -1).
    */
   boolean editMode = false;
   int editPosition = -1;
   TextInputLayout nameLayout;
   private Toolbar toolbar;
   RelativeLayout fixedDateLayout;
   RelativeLayout movableDateLayout;
   AppCompatSpinner orderSpinner;
   AppCompatSpinner weekdaySpinner;
   AppCompatSpinner monthSpinner;
   RadioButton fixedDateRadio;
   RadioButton movableDateRadio;
   Button cancelButton;
   Button saveButton;
   ImageButton clearButton;
   RadioGroup dateTypeGroup;
   CircleImageView photoView;
   ImageView photoIconView;
   /**
    * File name inside filesDir/img; an empty string means no photo and is the state checked by
    * showPhotoDialog, updatePhotoView and clearPhoto.
    */
   String photoFileName = "";
   /**
    * Remembers which picker the user chose so that onRequestPermissionsResult can open the same
    * one after the permission prompt.
    */
   private boolean useGallery = false;
   NameDays dateHelper;
   /**
    * Date key and name of the entry being edited; save compares against them so that re-saving an
    * unchanged entry is not flagged as a duplicate.
    */
   String originalDate = "";
   String originalName = "";

   /**
    * Removes the name field's error as soon as the text is non-empty; the switch reacts only to
    * the name field's id, so the watcher does nothing for other views.
    */
   private class NameTextWatcher implements TextWatcher {
      private View view;

      private NameTextWatcher(View view) {
         this.view = view;
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public void afterTextChanged(Editable s) {
         switch (view.getId()) {
            case R.id.edIneDatumyMeno1:
               if (!nameEdit.getText().toString().equals("")) nameLayout.setErrorEnabled(false);
               break;
         }
      }
   }

   /**
    * The crop result comes back to onActivityResult under
    * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, where savePhoto stores it.
    */
   private void startCrop(Uri imageUri) {
      CropImage.ActivityBuilder cropBuilder = CropImage.activity(imageUri);
      cropBuilder.setFixAspectRatio(true);
      cropBuilder.start(this);
   }

   /**
    * Reverses buildMovableDateCode on the text before the four-space separator. For "P11TH4":
    * substring(1,3) "11" gives month index 10, substring(5) "4" gives order index 3, and
    * substring(3,5) "TH" gives weekday index 3. An unknown weekday falls back to index 0. A short
    * or non-numeric code throws, which is caught and reported with a toast, possibly after some
    * spinners were already set.
    */
   private void fillFromEntry(int selectedMenoPosition) {
      // pohyblivy datum: P + mesiac (2 znaky) + den v tyzdni (2 znaky) + poradie, napr. P05SU2
      String[] pomocPole = NameDayStore.entries.get(selectedMenoPosition).split("    ");
      String pomocDatum = pomocPole[0];
      try {
         int pomocPozicia = Integer.parseInt(pomocDatum.substring(1, 3)) - 1;     // 01..12
         monthSpinner.setSelection(pomocPozicia);
         pomocPozicia = Integer.parseInt(pomocDatum.substring(5)) - 1;
         orderSpinner.setSelection(pomocPozicia);
         switch (pomocDatum.substring(3, 5)) {
            case "MO":
               weekdaySpinner.setSelection(0);
               break;
            case "TU":
               weekdaySpinner.setSelection(1);
               break;
            case "WE":
               weekdaySpinner.setSelection(2);
               break;
            case "TH":
               weekdaySpinner.setSelection(3);
               break;
            case "FR":
               weekdaySpinner.setSelection(4);
               break;
            case "SA":
               weekdaySpinner.setSelection(5);
               break;
            case "SU":
               weekdaySpinner.setSelection(6);
               break;
            default:
               weekdaySpinner.setSelection(0);
         }
         // Called from onCreate before the radio group's change listener is attached, so the
         // layout visibility has to be switched here by hand.
         movableDateRadio.setChecked(true);
         movableDateLayout.setVisibility(View.VISIBLE);
         fixedDateLayout.setVisibility(View.GONE);
         // Locks the entry to the movable type while it is being edited.
         fixedDateRadio.setEnabled(false);
      } catch (Throwable t) {
         Toast.makeText(IneDatumyPridatActivity.this, getString(R.string.inedatumypridat_error_chybnaskratkapohyblivehodatumu), Toast.LENGTH_LONG).show();
      }
   }

   private void showPhotoDialog() {
      // Both lists share item positions 0 and 1, so the switch below maps them the same way;
      // position 2 (remove photo) exists only when a photo is set.
      String[] PHOTO_ITEMS = {getString(R.string.pref_widget_protransparent_vybrat_obrazok_zgalerie), getString(R.string.pref_widget_protransparent_vybrat_obrazok_zosuboru), getString(R.string.pref_widget_protransparent_vybrat_obrazok_zrusitobrazok)};
      String[] PHOTO_ITEMS_NOCANCEL = {getString(R.string.pref_widget_protransparent_vybrat_obrazok_zgalerie), getString(R.string.pref_widget_protransparent_vybrat_obrazok_zosuboru)};
      AlertDialog.Builder builder = new AlertDialog.Builder(IneDatumyPridatActivity.this, MainActivity.dialogThemeRes);
      builder.setTitle(getString(R.string.pref_widget_protransparent_vybrat_obrazok));
      builder.setItems(photoFileName.equals("") ? PHOTO_ITEMS_NOCANCEL : PHOTO_ITEMS, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            switch (which) {
               case 0:
                  useGallery = true;
                  checkStoragePermissionAndPick();
                  break;
               case 1:
                  useGallery = false;
                  checkStoragePermissionAndPick();
                  break;
               case 2:
                  clearPhoto();
                  break;
            }
         }
      });
      AlertDialog dialog = builder.create();
      dialog.show();
   }

   /**
    * If write-storage permission is missing, request code 52 sends the answer to
    * onRequestPermissionsResult, which resumes the pick; otherwise the picker opens at once.
    */
   private void checkStoragePermissionAndPick() {
      // Ak nemame pristup k dokumentom:
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
         // MARSHMALLOW PERMISSION REQUEST
         ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 52);
      } else {
         if (useGallery) {
            pickFromGallery();
         } else {
            pickFile();
         }
      }
   }

   /**
    * Builds "P" + two-digit month + weekday code + order. Example: order position 1, weekday
    * position 4, month position 2 gives "P03FR2". Spinner positions are zero-based, hence the +1
    * on month and order. The order is not padded, so fillFromEntry reads it with substring(5) up
    * to the end.
    */
   private String buildMovableDateCode() {
      String order = (orderSpinner.getSelectedItemPosition() + 1) + "";
      String weekday;
      switch (weekdaySpinner.getSelectedItemPosition()) {
         case 0:
            weekday = "MO";
            break;
         case 1:
            weekday = "TU";
            break;
         case 2:
            weekday = "WE";
            break;
         case 3:
            weekday = "TH";
            break;
         case 4:
            weekday = "FR";
            break;
         case 5:
            weekday = "SA";
            break;
         case 6:
            weekday = "SU";
            break;
         default:
            weekday = "MO";
      }
      String month = (monthSpinner.getSelectedItemPosition() + 1) + "";
      // Pads single-digit months so that the weekday code always starts at index 3, where
      // fillFromEntry expects it.
      if (Integer.parseInt(month) < 10) {
         month = "0" + month;
      }
      return "P" + month + weekday + order;
   }

   /**
    * The name is the current year, month and day plus the current milliseconds, so repeated photos
    * for the same date get distinct files. A failure to create the directory is only logged;
    * saveScaledBitmap then fails to write and the else branch reports it.
    */
   private void savePhoto(Context ctx, String picturePath) {
      String fileName = year + month + day + "-" + DateUtils.currentTimeMillis() + ".png";
      try {
         String dirPath = ctx.getFilesDir().getAbsolutePath() + File.separator + "img";
         File dir = new File(dirPath);
         if (!dir.exists()) {
            dir.mkdirs();
         }
      } catch (Exception e) {
         FileLogger.log(ctx, e.getLocalizedMessage());
      }
      // This path must match the one rebuilt in updatePhotoView, or the saved image will not be
      // found.
      boolean result = saveScaledBitmap(picturePath, ctx.getFilesDir().toString() + File.separator + "img" + File.separator + fileName);
      if (result) {
         photoFileName = fileName;
         updatePhotoView();
      } else {
         Toast.makeText(this, R.string.pref_widget_protransparent_chyba_pri_spracovani_obrazku, Toast.LENGTH_SHORT).show();
         // On failure any previously chosen photo is dropped as well, and the placeholder is shown
         // again.
         photoFileName = "";
         updatePhotoView();
      }
      // The cache is cleared after both outcomes.
      FileUtils.clearCache(this);
   }

   /**
    * With no photo, shows the blank drawable and the add-photo icon; otherwise it decodes the
    * image from filesDir/img and hides the icon.
    */
   private void updatePhotoView() {
      if (photoFileName.equals("")) {
         photoView.setImageResource(R.drawable.blank_drawable);
         photoIconView.setVisibility(View.VISIBLE);
      } else {
         String internalPhotoPath = this.getFilesDir().toString() + File.separator + "img" + File.separator + photoFileName;
         Bitmap picture = BitmapFactory.decodeFile(new File(internalPhotoPath).getAbsolutePath());
         photoView.setImageBitmap(picture);
         photoIconView.setVisibility(View.GONE);
      }
   }

   /**
    * Does nothing if no photo is set, so the view is not reloaded without need.
    */
   private void clearPhoto() {
      if (!photoFileName.equals("")) {
         photoFileName = "";
         updatePhotoView();
      }
   }

   //FILE PICKER
   @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {

      // Result of the file picker (request 302). The returned intent's multiple flag chooses
      // between ClipData, a path list and a single data URI. Each URI is sent to the cropper, and
      // its folder is stored as the next start folder.
      if (requestCode == 302 && resultCode == RESULT_OK) {
         // A cancelled or empty pick can come back without an intent; returning here keeps
         // getBooleanExtra from being called on null.
         if (data == null) {
            return;
         }
         if (data.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
               ClipData clip = data.getClipData();
               if (clip != null) {
                  for (int i = 0; i < clip.getItemCount(); i++) {
                     Uri uri = clip.getItemAt(i).getUri();
                     startCrop(uri);
                     rememberFolder(NameDayData.uriToPath(uri));
                  }
               }
               // Pre starsie API
            } else {
               ArrayList<String> paths = data.getStringArrayListExtra("nononsense.intent.PATHS");
               if (paths != null) {
                  for (String path : paths) {
                     Uri uri = Uri.parse(path);
                     startCrop(uri);
                     rememberFolder(NameDayData.uriToPath(uri));
                  }
               }
            }
         } else {
            Uri uri = data.getData();
            startCrop(uri);
            rememberFolder(NameDayData.uriToPath(uri));
         }
         //GALERIA
      } else if (requestCode == 402 && resultCode == RESULT_OK) {
         if (data == null) {
            return;
         }
         try {
            Uri selectedImageUri = data.getData();
            startCrop(selectedImageUri);
         } catch (Throwable t) {
            // ak je to nezmysel, potichu sa vysporiadam
         }
      }
      //CROPPER
      else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
         // A successful crop is turned into a file path and stored by savePhoto. An error result
         // shows the cropper's message, and any other result code, such as a cancel, is ignored.
         CropImageView.CropResult result = CropImage.getActivityResult(data);
         if (resultCode == RESULT_OK) {
            savePhoto(this, NameDayData.uriToPath(result.getUri()));
         } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Toast.makeText(this, result.getError().getLocalizedMessage(), Toast.LENGTH_LONG).show();
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Theme and locale are applied before super.onCreate and setContentView so that the inflated
      // views use them.
      setTheme(MainActivity.themeRes);
      LocaleHelper.applyLocale(this);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_ine_datumy_pridat);
      dateHelper = new NameDays();

      Intent callingIntent = getIntent();
      // These extra keys are the same ones save() writes back, so the caller can match a result to
      // the entry it asked to edit.
      editMode = callingIntent.getBooleanExtra("editID", false);
      editPosition = callingIntent.getIntExtra("editpoziciaID", -1);

      toolbar = (Toolbar) findViewById(R.id.toolbar_main);
      PreferencesFragment.applyWindowTheme(toolbar, this);
      setSupportActionBar(toolbar);    // add Toolbar as ActionBar
      getSupportActionBar().setTitle(getString(R.string.title_activity_ine_datumy));
      toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
      toolbar.setNavigationContentDescription(R.string.bf_navigation_homebutton);


      if (editMode) {
         toolbar.setSubtitle(R.string.title_activity_ine_datumy_upravit);
      } else {
         toolbar.setSubtitle(R.string.title_activity_ine_datumy_pridat);
      }

      TextView nameLabel = findViewById(R.id.tvIneDatumyMenoLabel1);

      nameEdit = (EditText) findViewById(R.id.edIneDatumyMeno1);
      dateView = (TextView) findViewById(R.id.tvIneDatumyDatum1);
      yearCheckBox = (CheckBox) findViewById(R.id.cbIneDatumyUvadzatRok1);
      fixedDateLayout = (RelativeLayout) findViewById(R.id.rlIneDatumyRLPevnyDatum1);
      movableDateLayout = (RelativeLayout) findViewById(R.id.rlIneDatumyRLPohyblivyDatum1);
      orderSpinner = (AppCompatSpinner) findViewById(R.id.spPoradie1);
      weekdaySpinner = (AppCompatSpinner) findViewById(R.id.spDenTyzdna1);
      monthSpinner = (AppCompatSpinner) findViewById(R.id.spMesiac1);
      fixedDateRadio = (RadioButton) findViewById(R.id.rbIneDatumyPevnyDatum1);
      movableDateRadio = (RadioButton) findViewById(R.id.rbIneDatumyPohyblivyDatum1);
      cancelButton = (Button) findViewById(R.id.btIneDatumyZrusit1);
      saveButton = (Button) findViewById(R.id.btIneDatumyUlozit1);
      clearButton = (ImageButton) findViewById(R.id.ibtIneDatumyMenoClear1);
      nameLayout = (TextInputLayout) findViewById(R.id.tilIneDatumyMeno1);
      photoView = (CircleImageView) findViewById(R.id.ivIneDatumyPhoto1);
      photoIconView = (ImageView) findViewById(R.id.ivIneDatumyPhotoIcon1);

      // ikona mazacieho tlacidla podla temy
      if (PreferencesFragment.isDarkTheme() || PreferencesFragment.isBlackTheme()) {
         clearButton.setImageResource(R.drawable.ic_action_clear);
      } else {
         clearButton.setImageResource(R.drawable.ic_action_clear_light);
      }

      // Dni v tyzdni (combo)
      List<String> strPoradie = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.dni_v_tyzdni)));
      ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, strPoradie);
      weekdaySpinner.setAdapter(adapter);

      // Months (combo)
      List<String> strMesiace = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.mesiace)));
      ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, strMesiace);
      monthSpinner.setAdapter(adapter2);

      // edit: fill data from item
      Date currentDate = Calendar.getInstance().getTime();
      SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
      String date;
      // The date key is read as "dd.mm.": day is characters 0 to 1 and month is characters 3 to 4.
      // An empty year suffix leaves the checkbox unchecked but still fills year with the current
      // year for the picker.
      if (editMode && editPosition != -1) {
         date = NameDayStore.getKeyOrDate(NameDayStore.entries.get(editPosition));
         originalDate = NameDayStore.getKey(NameDayStore.entries.get(editPosition));
         month = date.substring(3, 5);
         day = date.substring(0, 2);
         year = NameDayStore.getYearSuffix(NameDayStore.entries.get(editPosition));
         if (year.equals("")) {
            dateView.setText(date);
            dateView.setContentDescription(dateHelper.dayAndMonthName(date));
            year = yearFormat.format(currentDate);
         } else {
            dateView.setText(date + year);
            dateView.setContentDescription(dateHelper.dayAndMonthName(date) + year);
            yearCheckBox.setChecked(true);
         }
         // Entry text starting with "P" is a movable code and fills the spinners; a fixed entry
         // instead has the movable option disabled, so its type cannot change.
         if (NameDayStore.entries.get(editPosition).startsWith("P")) {
            fillFromEntry(editPosition);
         } else {
            movableDateRadio.setEnabled(false);
         }
         originalName = NameDayStore.getPersonName(NameDayStore.entries.get(editPosition));
         nameEdit.setText(originalName);
         photoFileName = NameDayStore.getImageName(this, NameDayStore.entries.get(editPosition));
         updatePhotoView();
      }

      // create: name, date, year
      else {
         // New entries start from the date given by dateHelper at its primary index, sliced by the
         // same "dd.mm." positions as in edit mode.
         date = dateHelper.getNameOrDash(dateHelper.getPrimaryIndex());
         dateView.setText(date);
         dateView.setContentDescription(dateHelper.dayAndMonthName(date));
         month = date.substring(3, 5);
         day = date.substring(0, 2);
         year = yearFormat.format(currentDate);
      }
      cancelButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            cancel();
         }
      });
      saveButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            save();
         }
      });
      clearButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Clearing the name also removes any error, because setText("") would leave it in
            // place: the watcher only removes errors for non-empty text.
            nameEdit.setText("");
            nameLayout.setErrorEnabled(false);
         }
      });
      nameEdit.addTextChangedListener(new NameTextWatcher(nameEdit));

      dateView.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // DatePickerDialog uses zero-based months, so the stored month is decremented here and
            // incremented again in onDateSet.
            Calendar mcurrentDate = Calendar.getInstance();
            // Konverzia poslednej voľby z čítania string v poliach na int-čísla
            int pomocRok = Integer.parseInt(year);
            int pomocMesiac = Integer.parseInt(month) - 1;
            int pomocDeň = Integer.parseInt(day);
            DatePickerDialog mDatePicker = new DatePickerDialog(IneDatumyPridatActivity.this, MainActivity.dialogThemeRes, new DatePickerDialog.OnDateSetListener() {

               public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                  NameDays dateHelper = new NameDays();
                  selectedMonth = selectedMonth + 1;
                  // Padding keeps the fixed "dd.mm." layout. Example: picked day 9 and month index
                  // 0 become "09" and "01", and substring(0,6) then yields "09.01." for the
                  // content description.
                  day = selectedDay < 10 ? "0" + selectedDay : selectedDay + "";
                  month = selectedMonth < 10 ? "0" + selectedMonth : selectedMonth + "";
                  year = selectedYear + "";
                  String editTextDateParam = yearCheckBox.isChecked() ? day + "." + month + "." + year : day + "." + month + ".";
                  dateView.setText(editTextDateParam);
                  if (yearCheckBox.isChecked()) {
                     dateView.setContentDescription(dateHelper.dayAndMonthName(editTextDateParam.substring(0, 6)) + year);
                  } else {
                     dateView.setContentDescription(dateHelper.dayAndMonthName(editTextDateParam.substring(0, 6)));
                  }
               }
            }, pomocRok, pomocMesiac, pomocDeň);
            mDatePicker.show();
         }
      });

      // Only the display changes; year keeps its value while unchecked, so checking the box again
      // restores the same year.
      yearCheckBox.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            if (checkBox.isChecked()) {
               dateView.setText(day + "." + month + "." + year);
               dateView.setContentDescription(dateHelper.dayAndMonthName(day + "." + month + ".") + year);
            } else {
               dateView.setText(day + "." + month + ".");
               dateView.setContentDescription(dateHelper.dayAndMonthName(day + "." + month + "."));
            }
         }
      });


      dateTypeGroup = (RadioGroup) findViewById(R.id.rgIneDatumyTypDatumuBar1);
      fixedDateRadio = (RadioButton) findViewById(R.id.rbIneDatumyPevnyDatum1);
      movableDateRadio = (RadioButton) findViewById(R.id.rbIneDatumyPohyblivyDatum1);
      // Shows only the input block for the checked date type: the fixed-date block for the fixed
      // radio and the spinners for any other id.
      dateTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rbIneDatumyPevnyDatum1) {
               movableDateLayout.setVisibility(View.GONE);
               fixedDateLayout.setVisibility(View.VISIBLE);
            } else {
               movableDateLayout.setVisibility(View.VISIBLE);
               fixedDateLayout.setVisibility(View.GONE);
            }
         }
      });

      photoView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            showPhotoDialog();
         }
      });
   }

   /**
    * Saving works only when NameDays.enabled is set; otherwise an information dialog is shown. A
    * valid save returns name, date key, year ("" when the checkbox is off), photo file name and,
    * in edit mode, the edit extras, then finishes.
    */
   void save() {
      if (NameDays.enabled) {
         String name = nameEdit.getText().toString();
         if (name.equals("")) {
            nameLayout.setError(getString(R.string.inedatumypridat_varovanie_nezadanynazov));
            nameEdit.requestFocus();
            return;
         } else {
            // A fixed date is stored as "dd.mm."; a movable one uses the code from
            // buildMovableDateCode.
            String date = fixedDateRadio.isChecked() ? day + "." + month + "." : buildMovableDateCode();
            String nameWithDate = date + "    " + name;
            if (yearCheckBox.isChecked()) {
               nameWithDate = nameWithDate + "#:#" + year;
            }
            // The duplicate check is skipped only when editing with both date key and name
            // unchanged. Example: editing an entry and saving it as is passes, but renaming it to
            // a name that already exists on the same date shows the error.
            if (NameDayStore.hasEntry(date, name, year) && !(editMode && originalDate.equals(date) && originalName.equals(name))) {
               nameLayout.setError(getString(R.string.inedatumypridat_varovanie_uzexistuje));
               nameEdit.requestFocus();
               return;
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("menoID", name);
            resultIntent.putExtra("datumID", date);
            if (yearCheckBox.isChecked()) resultIntent.putExtra("rokID", year);
            else resultIntent.putExtra("rokID", "");
            resultIntent.putExtra("obrazokID", photoFileName);
            if (editMode) {
               resultIntent.putExtra("editID", true);
               resultIntent.putExtra("editpoziciaID", editPosition);
            }
            setResult(RESULT_OK, resultIntent);
            finish();
         }
      } else {
         // The OK handler is empty; the dialog closes by itself when its button is pressed.
         AlertDialog progressDialog = new AlertDialog.Builder(this, MainActivity.dialogThemeRes).create();
         progressDialog.setTitle(getString(R.string.obmedzenie_bezplatnaskusobnaverzia_dialogtitle));
         progressDialog.setMessage(getString(R.string.obmedzenie_bezplatnaskusobnaverzia));
         progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
         });
         progressDialog.show();
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();
      // The toolbar back arrow behaves exactly like the cancel button.
      if (id == android.R.id.home) {
         cancel();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch (requestCode) {
         case 52: {
            // An empty grantResults array counts as a denial, so the warning dialog is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               if (useGallery) {
                  pickFromGallery();
               } else {
                  pickFile();
               }
            } else {
               AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, MainActivity.dialogThemeRes);
               alertDialog.setTitle(getString(R.string.dialog_title_warning));
               alertDialog.setMessage(getString(R.string.check_permission_writestorage_picture));
               alertDialog.setPositiveButton(getString(R.string.btOK), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                  }
               });
               AlertDialog alert = alertDialog.create();
               alert.show();
            }
            break;
         }
         default: {
            // Other request codes are passed on unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         }
      }
   }

   /**
    * Crops the image to a centered square, scales it to 720 by 720 and writes it at quality 70.
    * Example: for 1200x800, diff 400 gives xOffset 200 and yOffset 0, so an 800x800 square is cut
    * and then scaled. It returns false if the source cannot be decoded or writing fails.
    */
   public boolean saveScaledBitmap(String sourcePath, String destinationPath) {
      final int maxDimension = 720;
      Bitmap bm = BitmapFactory.decodeFile(sourcePath);
      if (bm != null) {
         int width = bm.getWidth();
         int height = bm.getHeight();
         int diff = width > height ? width - height : height - width;
         int xOffset = width > height ? diff / 2 : 0;
         int yOffset = height > width ? diff / 2 : 0;
         int newEdgeSize = width > height ? height : width;
         Bitmap cropped = Bitmap.createBitmap(bm, xOffset, yOffset, newEdgeSize, newEdgeSize);
         Bitmap scaled = Bitmap.createScaledBitmap(cropped, maxDimension, maxDimension, true);
         File destinationFile = new File(destinationPath);
         try {
            FileOutputStream out = new FileOutputStream(destinationFile);
            scaled.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();
         } catch (IOException e) {
            return false;
         }
         return true;
      } else {
         return false;
      }
   }

   /**
    * The empty intent with RESULT_CANCELED tells the caller that nothing was changed.
    */
   void cancel() {
      Intent resultIntent = new Intent();
      setResult(RESULT_CANCELED, resultIntent);
      finish();
   }

   /**
    * Uses the remembered folder only if it lies under the external storage root and still exists
    * as a directory; in every other case it falls back to the root.
    */
   String getStartFolder() {
      String tempFolder = getPreferences(Context.MODE_PRIVATE).getString("zobrazeny_folder", Environment.getExternalStorageDirectory().getPath());
      if (tempFolder.startsWith(Environment.getExternalStorageDirectory().getPath())) {
         File tmpFolder = new File(tempFolder);
         // ak priecinok existuje a je naozaj priecinkom
         if (tmpFolder.exists() && tmpFolder.isDirectory()) return tempFolder;
      }
      // okrem externe uloziska a ak sa nič  z uvedeneho nedari, indikujeme, že koreňový priečinok je externé úložisko
      return Environment.getExternalStorageDirectory().getPath();
   }

   void rememberFolder(String currentPath) {
      if (currentPath != null && !currentPath.equals("")) {
         // Zisti, aky je zobrazeny folder.
         // Ak je na sd-karte, zapamatam adresar, ak nie tak nie.
         String visibleFolder = currentPath.substring(0, currentPath.lastIndexOf("/") + 1);
         if (visibleFolder.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            // commit writes synchronously, so the folder is stored before the next pickFile reads
            // it through getStartFolder.
            getPreferences(Context.MODE_PRIVATE).edit().putString("zobrazeny_folder", visibleFolder).commit();
         }
      }
   }

   /**
    * Opens the picker for a single file with a .jpg or .png extension, with no folder creation,
    * starting at the remembered folder; the result comes back under request 302.
    */
   public void pickFile() {
      Intent i = new Intent(this, FilePickerActivity.class);
      i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
      i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
      i.putExtra("nononsense.intent.MODE", 0);
      i.putExtra("nononsense.intent.EXTENSIONS", ".jpg,.png");
      // Configure initial directory by specifying a String.
      i.putExtra("nononsense.intent.START_PATH", getStartFolder());
      startActivityForResult(i, 302);
   }

   public void pickFromGallery() {
      // Create intent to Open Image applications like Gallery, Google Photos
      Intent galleryIntent = new Intent(Intent.ACTION_PICK,
      MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      galleryIntent.setType("image/*");
      // The result comes back under request 402 and goes straight to the cropper.
      startActivityForResult(galleryIntent, 402);
   }
}
