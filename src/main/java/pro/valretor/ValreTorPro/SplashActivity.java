/*
 * Shows a looping splash GIF and, two seconds after Glide has the GIF ready, opens MainActivity
 * and finishes itself. The timer is started inside onResourceReady, so the delay runs from when
 * the GIF is ready, not from onCreate.
 */
package pro.valretor.valreTorPro;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import pro.valretor.ValreTorPro.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds between showing the GIF and opening MainActivity.
     */
    private static final int GIF_DURATION_MS = 2000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        final ImageView gifImageView = findViewById(R.id.gifImageView);
        Glide.with(this)
                .asGif()
                .load(R.raw.splash) // nombre en res/raw/splash.gif
                .into(new CustomTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull GifDrawable resource,
                                                @Nullable Transition<? super GifDrawable> transition) {
                        gifImageView.setImageDrawable(resource);
                        // The GIF loops forever, so it keeps playing until the activity is
                        // finished.
                        resource.setLoopCount(com.bumptech.glide.load.resource.gif.GifDrawable.LOOP_FOREVER);
                        resource.start();

                        // Después de 2 segundos, iniciar MainActivity
                        new Handler().postDelayed(() -> {
                            // Finishing right after starting MainActivity keeps the splash off the
                            // back stack.
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish(); // cerrar SplashActivity
                        }, GIF_DURATION_MS);
                    }

                    @Override
                    public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
                        // Nada que hacer
                    }
                });
    }
}
