package core.utils;

import core.AppException;
import core.AppGlobals;
import core.io.Storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers. Files from createTempFile are also kept in createdFiles so deleteCreatedFiles
 * can remove them before exit, in addition to deleteOnExit.
 */
public class FileUtils
{
    private static List<File> createdFiles;

    /**
     * remove arquivos temporarios criados.<br>
     * só devera ser chamado ao final de toda a aplicação.
     */
    public static void deleteCreatedFiles()
    {
        if (createdFiles != null)
        {
            // Each entry leaves the list before its delete result is known, so the list always
            // ends empty even when a file cannot be deleted.
            while (createdFiles.size() > 0)
                createdFiles.remove(0).delete();
        }
    }

    /**
     * nunca usar está função para aquivos grandes
     * @return byte array do arquivo
     */
    public static byte[] readBytes(File file)
    {
        try
        {
            RandomAccessFile f = new RandomAccessFile(file, "r");
            try
            {
                long longlength = f.length();
                int length = (int) longlength;
                // The cast truncates lengths past Integer.MAX_VALUE. Comparing it with the long
                // length rejects those files before the buffer is allocated.
                if (length != longlength)
                    throw new IOException("File size >= 2 GB");
                byte[] data = new byte[length];
                f.readFully(data);
                return data;
            }
            finally
            {
                f.close();
            }
        }
        catch (Exception e)
        {
            // Any failure, including a missing file, surfaces as AppException.
            throw new AppException(e.getMessage(), e.getStackTrace());
        }
    }

    /**
     * cria um arquivo temporario com nome prefixo-numero aleatorio.extensao.
     *
     * o arquivo será removido ao encerrar a aplicação.
     *
     * @return uma instancia de File
     */
    public static File createTempFile(String path, String prefix, String extension)
    {
        StringBuilder fullPath = new StringBuilder(Storage.getTempDir().toString())
                .append("/");

        // Slashes are trimmed from both ends, so "/a/" and "a" both give "<temp>/a/".
        if (path != null && path.length() > 0)
            fullPath.append(TextUtils.trimAffixes(path, "/"))
                    .append("/");

        if (prefix == null || prefix.length() <= 0)
            prefix = "core";

        if (extension == null || extension.length() <= 0)
            extension = "tmp";

        // The whole path becomes a format pattern, so path, prefix and extension must not contain
        // '%'. Example: prefix "img" and extension "png" give "<temp>/img-12345.png".
        fullPath.append(prefix)
                .append("-%d.")
                .append(extension);

        Random random = new Random();
        int rand = random.nextInt();
        rand = rand < 0 ? rand * -1 : rand;

        String filePath = String.format(Locale.getDefault(), fullPath.toString(), rand);

        // Only the path is built. The file itself is not created here, but its parent directories
        // are.
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        file.deleteOnExit();

        if (createdFiles == null)
            createdFiles = new ArrayList<>();

        createdFiles.add(file);

        return file;
    }

    /**
     * {@see createTempFile}
     */
    public static File createDefaultTempFile()
    {
        return createTempFile(null, null, null);
    }

    /**
     * Carrega o resource e grava dados em um arquivo.<br><br>
     * <p>
     * O arquivo será substituido e ser já existe.
     *
     * @param rawId id do resource
     * @param file  arquivo onde salvar
     * @return true se obteve sucesso
     */
    public static boolean copyRawResource(int rawId, File file)
    {
        boolean copied = false;

        // An existing file is deleted first so the copy fully replaces it.
        if (file.exists())
            file.delete();
        else
            file.getParentFile().mkdirs();

        InputStream inputStream = AppGlobals.context.getResources()
                                             .openRawResource(rawId);

        try
        {
            FileOutputStream fileoutputStream = null;
            byte buf[] = new byte[1024];
            int len;

            try
            {
                fileoutputStream = new FileOutputStream(file);
                // The copy goes 1 KB at a time and stops at end of stream.
                while ((len = inputStream.read(buf)) > 0)
                    fileoutputStream.write(buf, 0, len);
            }
            finally
            {
                inputStream.close();
                if (fileoutputStream != null)
                    fileoutputStream.close();
            }
            // This is set only after both streams close, so any failure returns false.
            copied = true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return copied;
    }
}
