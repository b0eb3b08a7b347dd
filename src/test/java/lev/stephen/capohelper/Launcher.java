package lev.stephen.capohelper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, prints the toolbar title and saves the window as
 * target/screen.png. Surefire's default includes skip this name: run it with -Dtest=Launcher.
 */
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class Launcher extends AppTest
{
    @Test
    public void start() throws Exception
    {
        MainActivity activity = controller.get();
        idle();
        System.out.println( "Toolbar title: " + ( ( TextView ) activity.findViewById( R.id.title_view ) ).getText() );

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap( decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888 );
        decor.draw( new Canvas( bitmap ) );
        try ( FileOutputStream out = new FileOutputStream( "target/screen.png" ) )
        {
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
        }
    }
}
