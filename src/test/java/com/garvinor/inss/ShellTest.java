package com.garvinor.inss;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class ShellTest extends AppTestBase
{
    @Test
    public void startShowsTheMainGrid()
    {
        ViewGroup grid = view(R.id.gridView1);
        assertEquals(6, grid.getChildCount());
        assertEquals("Calendário de pagamento", ((TextView) grid.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
        assertEquals(new Locale("pt", "BR"), Locale.getDefault());
    }
}
