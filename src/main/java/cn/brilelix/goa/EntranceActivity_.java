package cn.brilelix.goa;

import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class EntranceActivity_ extends EntranceActivity {

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    public IntentBuilder_(Context context) {
      super(context, EntranceActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      context.startActivity(intent);
      return new PostActivityStarter(context);
    }
  }
}
