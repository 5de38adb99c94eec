/*
 * Base Facebook request listener that handles the four error callbacks the same way: each one logs
 * the exception message under the tag "Facebook" and prints its stack trace. These methods are
 * final, so subclasses cannot change the error handling and supply only the remaining
 * RequestListener callbacks.
 */
package garmeZo.OfficeWork;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

public abstract class FacebookErrorLogger implements RequestListener {

    /** {@inheritDoc} */
    @Override
    public final void onFileNotFoundException(FileNotFoundException e) {
	    Log.e("Facebook", e.getMessage());
	    e.printStackTrace();
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onIOException(IOException e) {
	    Log.e("Facebook", e.getMessage());
	    e.printStackTrace();
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onFacebookError(FacebookError e) {
	    Log.e("Facebook", e.getMessage());
	    e.printStackTrace();
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onMalformedURLException(MalformedURLException e) {
	    Log.e("Facebook", e.getMessage());
	    e.printStackTrace();
    }
}
