// Stand-in for material-stepper's tabbed host activity (not served by any registry): shows its
// steps one at a time under a row of their names, the current one marked. Next asks the step's
// nextIf(); when it agrees the step hears onNext() and the following step is shown, or, after the
// last step, onComplete() runs. Back tells the step onPrevious() and shows the one before.
// A subclass calls addStep(...) for each step in its onCreate, after super.onCreate.
package com.github.fcannizzaro.materialstepper.style;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.github.fcannizzaro.materialstepper.AbstractStep;

import java.util.ArrayList;
import java.util.List;

public abstract class TabStepper extends AppCompatActivity {
    private final List<AbstractStep> steps = new ArrayList<>();
    private LinearLayout tabs;
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps are added anew on each creation, so none are restored from a saved state.
        super.onCreate(null);
        tabs = new LinearLayout(this);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.tabcontent);
        Button back = new Button(this);
        back.setId(android.R.id.button2);
        back.setText("Back");
        back.setOnClickListener(v -> previous());
        Button next = new Button(this);
        next.setId(android.R.id.button1);
        next.setText("Next");
        next.setOnClickListener(v -> next());
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(back);
        buttons.addView(next);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void addStep(AbstractStep step) {
        TextView tab = new TextView(this);
        tab.setText(step.name());
        tab.setPadding(16, 16, 16, 16);
        tab.setAlpha(steps.isEmpty() ? 1f : 0.5f);
        tabs.addView(tab);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction()
                .add(android.R.id.tabcontent, step);
        if (!steps.isEmpty()) {
            t.hide(step);
        }
        t.commit();
        steps.add(step);
    }

    /** Runs when the last step agrees to go on. */
    public abstract void onComplete();

    private void show(int index) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < steps.size(); i++) {
            tabs.getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
            if (i == index) {
                t.show(steps.get(i));
            } else {
                t.hide(steps.get(i));
            }
        }
        t.commit();
        current = index;
    }

    private void next() {
        AbstractStep step = steps.get(current);
        if (!step.nextIf()) {
            return;
        }
        step.onNext();
        if (current == steps.size() - 1) {
            onComplete();
        } else {
            show(current + 1);
        }
    }

    private void previous() {
        if (current > 0) {
            steps.get(current).onPrevious();
            show(current - 1);
        }
    }
}
