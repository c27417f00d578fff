/*
 * Opens the system share chooser for either plain text or a JPEG snapshot of a view. Callers
 * configure an instance fluently with title, text, subject, view and listeners, then call
 * shareText or shareImage; both require a title. The pre-share listener runs before each share and
 * the post-share listener after it. Each listener receives a request object that wraps the view in
 * an enabled ViewController. For images, the view is drawn to a bitmap and written to a file,
 * which is passed as a stream: as a FileProvider content URI from Android M on, and as a plain
 * file URI before that.
 */
package core.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;

import core.AppException;
import core.AppGlobals;
import core.ui.UiManager;
import core.ui.ViewController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Sharer
{
    private PreShareListener preShareListener;
    private PostShareListener postShareListener;

    private String title;
    private String subject;
    private String text;
    private View view;

    /**
     * Set by saveScreenshot and read right after it by the delayed runnable in shareImage, both on
     * the same thread.
     */
    private File screenshotFile;

    /**
     * captura o conteudo da view como uma imagem.<br>
     * só deverá ser usado se setView() foi definido
     * @return a imagem da view atual
     */
    private Bitmap captureBitmap()
    {
        View view = getView();

        // The bitmap takes the view's current laid-out size; a view with zero width or height
        // makes createBitmap throw, so the view must already have been measured.
        Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        view.draw(canvas);

        return image;
    }

    private static String getFileProviderAuthority()
    {
        // Must match the authority of a FileProvider declared in the app manifest, otherwise
        // getUriForFile throws.
        return String.format("%s.fileprovider", AppGlobals.context.getPackageName());
    }

    public static Uri toUri(File file)
    {
        return FileProvider.getUriForFile(AppGlobals.context, getFileProviderAuthority(), file);
    }

    public static File createShareFile(String prefix, String extension)
    {
        // Share files go in the sharing subfolder of the temp directory and are registered for
        // deletion when the app exits.
        return FileUtils.createTempFile("sharing", prefix, extension);
    }

    /**
     * compartilha uma imagem com base no conteudo de uma view Android.<br>
     * Uma imagem será gerada com o conteudo da view e compartilha<br><br>
     * È necessario definir setView()
     */
    public Sharer shareImage()
    {
        if (getTitle() == null)
            throw new AppException("title não definido");

        if (getView() == null)
            throw new AppException("view não defindia");

        // The pre-share listener runs synchronously, before anything is captured.
        notifyPreShare();

        // Capture and chooser run 250 ms later on the calling thread's Looper, so view changes
        // made by the pre-share listener can be drawn before the snapshot. new Handler() needs a
        // thread with a Looper, normally the UI thread.
        new Handler().postDelayed(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        saveScreenshot();

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        // From M on, the file is offered as a content URI with a temporary read
                        // grant; older versions pass a file URI to the file in the public Pictures
                        // folder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            share.putExtra(Intent.EXTRA_STREAM, Sharer.toUri(getScreenshotFile()));
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        else
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(getScreenshotFile()));
                        AppGlobals.context.startActivity(Intent.createChooser(share, getTitle()));
                    }
                }, 250
                        );

        // The post-share callback fires 500 ms after this call, 250 ms after the chooser was
        // started, and not when the user finishes sharing.
        new Handler().postDelayed(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        notifyPostShare();
                    }
                }, 500
                                 );

        return this;
    }

    /**
     * Compartilha um texto do conteudo informado.<br>
     * È necessario definir setText()
     */
    public Sharer shareText()
    {
        if (getTitle() == null)
            throw new AppException("title não definido");

        if (getText() == null)
            throw new AppException("text não definido");

        notifyPreShare();

        final Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, getText());

        if (getSubject() != null)
            share.putExtra(Intent.EXTRA_SUBJECT, getSubject());

        share.setType("text/plain");

        AppGlobals.context.startActivity(Intent.createChooser(share, getTitle()));

        // startActivity returns at once, so the post-share listener runs as soon as the chooser is
        // launched, not after the user picks a target.
        notifyPostShare();

        return this;
    }

    private void createNoMediaFile(File path)
    {
        // A .nomedia file keeps the media scanner from indexing images in this folder, so the
        // screenshot does not appear in galleries.
        File file = new File(path, ".nomedia");
        if (!file.exists())
        {
            try
            {
                file.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw new AppException();
            }
        }
    }

    /**
     * salva a imagem capturada da view.
     * {@see captureBitmap}
     */
    private void saveScreenshot()
    {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap = captureBitmap();
        // The whole JPEG, at quality 90, is held in memory before the target file is chosen and
        // opened.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

        File file;

        // From M on, each capture gets a new randomly named temp file. Earlier versions always
        // overwrite Pictures/garvinor/screenshot.jpg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            file = createShareFile("screenshot", "jpg");
        else
        {

            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            "garvinor");
            file = new File(file, "screenshot.jpg");
            file.getParentFile()
                .mkdirs();

            createNoMediaFile(file.getParentFile());
        }

        // Recorded before the write so the delayed runnable in shareImage can find the file.
        setScreenshotFile(file);

        FileOutputStream fop = null;

        try
        {
            fop = new FileOutputStream(file);

            fop.write(baos.toByteArray());

        }
        catch (Exception ex)
        {
            throw new AppException();
        }
        finally
        {
            try
            {
                if (fop != null)
                    fop.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public Sharer withListeners(PreShareListener preShare, PostShareListener postShare)
    {
        // Either listener may be null, because notifyPreShare and notifyPostShare skip null ones.
        setPreShareListener(preShare);
        setPostShareListener(postShare);

        return this;
    }

    private View getView()
    {
        return view;
    }

    public Sharer setView(View view)
    {
        this.view = view;

        return this;
    }

    private String getTitle()
    {
        return title;
    }

    private void setTitle(String title)
    {
        this.title = title;
    }

    public Sharer withTitle(String title)
    {
        setTitle(title);

        return this;
    }

    public Sharer withTitleRes(int res)
    {
        // The string is resolved through the current screen's context, so a screen must be showing
        // when this is called.
        String title = UiManager.getInstance()
                         .getCurrentScreen()
                         .getContext()
                         .getString(res);
        return withTitle(title);
    }

    private String getSubject()
    {
        return subject;
    }

    private void setSubject(String subject)
    {
        this.subject = subject;
    }

    public Sharer withSubject(String subject)
    {
        setSubject(subject);

        return this;
    }

    private String getText()
    {
        return text;
    }

    private void setText(String text)
    {
        this.text = text;
    }

    public Sharer withText(String text)
    {
        setText(text);

        return this;
    }

    private void notifyPreShare()
    {
        if (getPreShareListener() != null)
            getPreShareListener().onPreShare(this, new PreShareRequest(this));
    }

    private void notifyPostShare()
    {
        if (getPostShareListener() != null)
            getPostShareListener().onPostShare(this, new PostShareRequest(this));
    }

    private PreShareListener getPreShareListener()
    {
        return preShareListener;
    }

    private Sharer setPreShareListener(PreShareListener preShareListener)
    {
        this.preShareListener = preShareListener;

        return this;
    }

    private PostShareListener getPostShareListener()
    {
        return postShareListener;
    }

    private Sharer setPostShareListener(PostShareListener postShareListener)
    {
        this.postShareListener = postShareListener;

        return this;
    }

    /**
     * A new instance is built for each share, just before it starts. Its owner is the enclosing
     * Sharer, so getView returns whatever setView stored.
     */
    public class PreShareRequest
    {
        private Sharer owner;
        public ViewController shareUi;

        public PreShareRequest(Sharer sharer)
        {
            // The owner must be set before the getView call below, because getView reads through
            // getOwner.
            setOwner(sharer);

            shareUi = new ViewController();

            //se não informa a viewm o developer deverar compartilahr manualmente (audio,video,etc)
            if (getView() != null)
                shareUi.setView(getView())
                       .setEnabled(true);
        }

        public Sharer getOwner()
        {
            return owner;
        }

        private void setOwner(Sharer owner)
        {
            this.owner = owner;
        }

        public View getView()
        {
            return getOwner().getView();
        }
    }

    public class PostShareRequest
    {
        private Sharer owner;
        public ViewController shareUi;

        public PostShareRequest(Sharer sharer)
        {
            setOwner(sharer);

            // Built the same way as PreShareRequest: the owner is set first, then the view, if
            // present, is wrapped in an enabled ViewController.
            shareUi = new ViewController();
            //se não informa a view, o developer deverar compartilhar manualmente (audio, video, etc)
            if (getView() != null)
                shareUi.setView(getView())
                       .setEnabled(true);
        }

        public Sharer getOwner()
        {
            return owner;
        }

        private void setOwner(Sharer owner)
        {
            this.owner = owner;
        }

        public View getView()
        {
            return getOwner().getView();
        }
    }

    public interface PreShareListener
    {
        void onPreShare(Object sender, Sharer.PreShareRequest request);
    }

    public interface PostShareListener
    {
        void onPostShare(Object sender, Sharer.PostShareRequest request);
    }

    private File getScreenshotFile()
    {
        return screenshotFile;
    }

    private void setScreenshotFile(File screenshotFile)
    {
        this.screenshotFile = screenshotFile;
    }
}
