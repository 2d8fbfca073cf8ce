package garnovio.theboxedlifesimple;

import android.content.Context;

/**
 * The one player of the app. Each stage screen hands it its context and passes it to the reward
 * SDK as the receiver of offer results.
 */
public class User {
	private static final User instance = new User();
	private Context context;

	public static User getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
