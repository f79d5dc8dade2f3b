package dslr.camera.dslrcamera.Dslrcameraapp.Ui;

import android.support.v7.app.AppCompatActivity;

public class EditTextDialogActivity extends AppCompatActivity {
}
