/*
 * Declares an activity with no layout, fields or lifecycle code of its own.
 */
package com.ixnerex.alumbook;

import androidx.appcompat.app.AppCompatActivity;

public class Profile extends AppCompatActivity {
}
