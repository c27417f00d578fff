/*
 * Reformats an EditText's text while the user types. attach() installs a TextWatcher that, on
 * every change, passes the current text to a TextChangeListener, writes back the string it returns
 * and moves the cursor to the end. setListener must be called before attach. The inner
 * NumberFormatter, reached through TextChange.toFormatter, turns the typed digits into a decimal
 * string with an implied fraction. A listener can therefore return
 * change.toFormatter().formatDecimal(2, true) to keep a field formatted as amount input.
 */
package core.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import core.AppException;
import core.AppGlobals;
import core.ui.Activity;

import java.text.NumberFormat;
import java.util.Locale;

public class FormattedTextWatcher
{
    private TextWatcher watcher;
    private EditText editText;
    private TextChangeListener listener;

    public FormattedTextWatcher(EditText editText)
    {
        setEditText(editText);
    }

    /**
     * Looks the field up through the global context, which must be a core.ui.Activity whose layout
     * holds an EditText with this id; otherwise the cast fails.
     */
    public FormattedTextWatcher(int id)
    {
        this((EditText) ((Activity) AppGlobals.context).findViewById(id));
    }

    private TextWatcher getWatcher()
    {
        return watcher;
    }

    private void setWatcher(TextWatcher watcher)
    {
        this.watcher = watcher;
    }

    public EditText getEditText()
    {
        return editText;
    }

    private void setEditText(EditText editText)
    {
        this.editText = editText;
    }

    private TextChangeListener getListener()
    {
        return listener;
    }

    public FormattedTextWatcher setListener(TextChangeListener listener)
    {
        this.listener = listener;

        return this;
    }

    public FormattedTextWatcher attach()
    {
        // Fails with AppException when no listener has been set, so setListener must come before
        // attach.
        if (getListener() == null)
            throw new AppException("Faltou definir setOnTextChangedListener");

        setWatcher(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The watcher is removed while setText runs, because setText fires onTextChanged
                // again and would otherwise recurse without end; it is added back at the end of
                // this method.
                getEditText().removeTextChangedListener(getWatcher());

                // The sender handed to the listener is this anonymous TextWatcher, not the
                // FormattedTextWatcher instance.
                String newText = getListener().onTextChange(this, new TextChange(s.toString(), start, count, before));
                getEditText().setText(newText);
                try
                {
                    // An exception from moving the cursor is only logged, so the watcher is still
                    // re-registered below.
                    getEditText().setSelection(newText.length());
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                getEditText().addTextChangedListener(getWatcher());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        getEditText().addTextChangedListener(getWatcher());

        return this;
    }

    public interface TextChangeListener
    {
        String onTextChange(Object sender, FormattedTextWatcher.TextChange change);
    }

    /**
     * Snapshot of one change as reported by onTextChanged; start, count and before are stored, but
     * only the text can be read back.
     */
    public class TextChange
    {
        private String text;
        private int start;
        private int count;
        private int before;

        public TextChange(String text, int start, int count, int before)
        {
            setText(text);
            setStart(start);
            setCount(count);
            setBefore(before);
        }

        public String getText()
        {
            return text;
        }

        public NumberFormatter toFormatter()
        {
            return new NumberFormatter(getText());
        }

        private void setText(String text)
        {
            this.text = text;
        }

        private void setStart(int start)
        {
            this.start = start;
        }

        private void setBefore(int before)
        {
            this.before = before;
        }

        private void setCount(int count)
        {
            this.count = count;
        }
    }

    public class NumberFormatter
    {
        private String value;

        public NumberFormatter(String value)
        {
            setValue(value);
        }

        /**
         * Keeps only the digits of the value and treats the last decimals of them as the fraction,
         * using the default locale's separators. For example, with decimals 2, "1234" parses to
         * 1234, which is at least 100, so the whole part "12" and the fraction "34" give "12,34"
         * in a comma locale. Empty input returns empty. If parsing throws, for example on more
         * than 19 digits, the exception is logged and the result built so far is returned, which
         * is the bare digits.
         */
        public String formatDecimal(int decimals, boolean addThousand)
        {
            String fraction;
            String result;
            String text = TextUtils.digitsOnly(getValue());
            result = text;

            if (text.length() == 0)
                return result;

            try
            {
                long number = Long.parseLong(text);

                if (decimals > 0)
                {
                    double digits = Math.pow(10, decimals);

                    // Values below one whole unit are divided and printed with exactly decimals
                    // places, so "5" with 2 gives 0.05 and "0012" gives 0.12, because parseLong
                    // has already dropped the leading zeros.
                    if (number < digits)
                        result = String.format(Locale.getDefault(), "%." + decimals + "f", number / digits);
                    else
                    {
                        fraction = text.substring(text.length() - decimals);
                        String whole = text.substring(0, text.length() - decimals);
                        // Re-parsing the whole part strips leading zeros, so "01234" becomes 12
                        // followed by the separator and 34.
                        result = String.valueOf(Long.parseLong(whole)) + TextUtils.getDecimalSeparator() + fraction;
                    }

                    if (addThousand)
                    {
                        // The last decimals + 1 characters are the separator and the fraction, and
                        // only the whole part before them is grouped; for example, 123456,78
                        // becomes 123.456,78 in a locale that groups with dots.
                        fraction = result.substring(result.length() - (decimals + 1));
                        String whole = result.substring(0, result.length() - (decimals + 1));
                        result = NumberFormat.getNumberInstance(Locale.getDefault()).format(Long.parseLong(whole)) + fraction;
                    }
                }
                else
                {
                    if (addThousand)
                        result = NumberFormat.getNumberInstance(Locale.getDefault()).format(number);
                    else
                        result = String.valueOf(number);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            return result;
        }

        private String getValue()
        {
            return value;
        }

        private void setValue(String value)
        {
            this.value = value;
        }
    }
}
