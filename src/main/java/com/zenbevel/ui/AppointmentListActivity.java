package com.zenbevel.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Only started by the other screens; the screen itself is not part of this code.
 */
public class AppointmentListActivity extends AppCompatActivity {
}
