package stephen.lev.levdroidlib;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;

/**
 * {@link Utils#ReadWholeTextFile(Uri, String)} : Reads the text out of the file as specified
 * by the path, decoded as UTF-8
 *
 * {@link Exception} are caught and ignored in order to simplify it's usage.  A null return 
 * value will be generated if something bad happened durring the read process.  
 *
 */
public final class Utils
{
    /**
     * Attempts to read the whole file into the output string without consideration to
     * how large the given file happens to be
     * @param pathFile A Uri representing the file to be read
     * @param encoding Unused; the file is always decoded as UTF-8
     * @return If successful, a populated String.  If unsuccessful, null
     */
    public static String ReadWholeTextFile(Uri pathFile, String encoding)
    {
        // Stays null when the URI has no path or when any exception is thrown during the read.
        String output = null;
        try
        {
            String path = pathFile.getPath();
            // Only read if a path is present
            if (path != null)
            {
                File file = new File(path);
                FileInputStream fileStream = new FileInputStream(file);
                // Sized to the whole file, so memory grows with file size. The length is cast to
                // int.
                byte[] fileBytes = new byte[(int) file.length()];
                fileStream.read(fileBytes);
                fileStream.close();
                // Always decoded as UTF-8; the encoding argument is ignored.
                output = new String(fileBytes, "UTF-8");
            }
        }
        catch (Exception e)
        {
        }

        return output;
    }
}
