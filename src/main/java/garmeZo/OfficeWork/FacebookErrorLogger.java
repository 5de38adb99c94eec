package garmeZo.OfficeWork;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Logs every error callback under the "Facebook" tag and prints its stack trace. The handlers are
 * final, so subclasses cannot change this logging.
 */
public abstract class FacebookErrorLogger implements com.a.a.d {

    /** {@inheritDoc} */
    @Override
    public final void a(FileNotFoundException e) {
	    Log.e("Facebook", e.getMessage());
	    e.printStackTrace();
    }
    
    /** {@inheritDoc} */
    @Override
    public final void a(IOException e) {
	    Log.e("Facebook", e.getMessage());
	    e.printStackTrace();
    }
    
    /** {@inheritDoc} */
    @Override
    public final void a(com.a.a.i e) {
	    Log.e("Facebook", e.getMessage());
	    e.printStackTrace();
    }
    
    /** {@inheritDoc} */
    @Override
    public final void a(MalformedURLException e) {
	    Log.e("Facebook", e.getMessage());
	    e.printStackTrace();
    }
}
