/*
 * Adapter contract the fragment relies on: look up, add, remove and clear users, read the list,
 * and mark one user's row with an error.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.mimetec.stalkertv.users.User;

import java.util.List;

abstract class UserAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	abstract int indexOf(User user);

	abstract void removeUser(User user);

	abstract void addUser(User user);

	abstract List<User> getUsers();

	abstract void clear();

	abstract void setError(String error, User user);
}
