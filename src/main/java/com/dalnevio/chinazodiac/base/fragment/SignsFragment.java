/*
 * Shows the twelve Chinese zodiac signs in a grid. When one is tapped, it replaces the activity's
 * fl_content container with a DetailsFragment that receives the sign's name under the "who"
 * argument. SignsAdapter builds each cell from the parallel TITLES and ICONS arrays by position.
 * initData records several flags through ToolsMethod and looks up the container and fragment
 * manager that the item listener uses later.
 */
package com.dalnevio.chinazodiac.base.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnevio.chinazodiac.base.BaseFragment;
import com.dalnevio.chinazodiac.fragment.DetailsFragment;
import com.dalnevio.chinazodiac.utils.ToolsMethod;
import com.dalnevio.zodiac.R;

public class SignsFragment extends BaseFragment {
    private FragmentManager fm;
    private FrameLayout fl_content;

    /**
     * TITLES and ICONS are matched by index. getCount uses ICONS.length and getView indexes both,
     * so the two must keep the same length and order.
     */
    private static final String[] TITLES = {"Rat", "Ox", "Tiger", "Rabbit", "Dragon", "Snake",
            "Horse", "Sheep", "Monkey", "Rooster", "Dog", "Pig"};
    private static final int[] ICONS = {R.mipmap.icon_rat, R.mipmap.icon_ox, R.mipmap.icon_tiger,
            R.mipmap.icon_rabbit, R.mipmap.icon_dragon, R.mipmap.icon_snake,
            R.mipmap.icon_horse, R.mipmap.icon_sheep, R.mipmap.icon_monkey, R.mipmap.icon_rooster,
            R.mipmap.icon_dog, R.mipmap.icon_pig};

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_signs, null);
        TextView tv_title_content = (TextView) view.findViewById(R.id.tv_title_content);
        tv_title_content.setText("12 Signs of Chinese Zodiac");
        GridView gv_signs = (GridView) view.findViewById(R.id.gv_signs);
        SignsAdapter signsAdapter = new SignsAdapter();
        gv_signs.setAdapter(signsAdapter);
        gv_signs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //remove the current. add a new child
                fl_content.removeAllViews();
                ToolsMethod.set(mActivity, "matchAndFind", "signs");

                ToolsMethod.set(mActivity, "main", "m");
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                DetailsFragment resultDetails = new DetailsFragment();
                Bundle bundle = new Bundle();

                // Each name sent matches TITLES at the same index; for example, position 4 sends
                // "Dragon". A position outside 0 to 11 leaves the bundle without "who".
                switch (position) {
                    case 0:
                        bundle.putString("who", "Rat");
                        break;
                    case 1:
                        bundle.putString("who", "Ox");
                        break;
                    case 2:
                        bundle.putString("who", "Tiger");
                        break;
                    case 3:
                        bundle.putString("who", "Rabbit");
                        break;
                    case 4:
                        bundle.putString("who", "Dragon");
                        break;
                    case 5:
                        bundle.putString("who", "Snake");
                        break;
                    case 6:
                        bundle.putString("who", "Horse");
                        break;
                    case 7:
                        bundle.putString("who", "Sheep");
                        break;
                    case 8:
                        bundle.putString("who", "Monkey");
                        break;
                    case 9:
                        bundle.putString("who", "Rooster");
                        break;
                    case 10:
                        bundle.putString("who", "Dog");
                        break;
                    case 11:
                        bundle.putString("who", "Pig");
                        break;
                    default:
                        break;
                }

                resultDetails.setArguments(bundle);
                transaction.replace(R.id.fl_content, resultDetails);
                transaction.commit();


            }
        });
        return view;
    }

    @Override
    protected void initData() {
        ToolsMethod.set(mActivity, "InMatch", "m");

        ToolsMethod.set(mActivity, "signs2016", "b");
        ToolsMethod.set(mActivity, "case", "c");
        ToolsMethod.set(mActivity, "main", "main");
        ToolsMethod.set(mActivity, "InMatchDetailsFragment", "m");

        // Looked up on the activity, so the grid's fragment and the details fragment that replaces
        // it share this container.
        fl_content = (FrameLayout) mActivity.findViewById(R.id.fl_content);
        fm = getFragmentManager();
    }

    private class SignsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The cell count comes from ICONS, so twelve cells, one for each entry.
            return ICONS.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is the sign's title, and its id is just its position.
            return TITLES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call and convertView is never reused; the
            // SuppressLint annotation silences lint's ViewHolder warning about that.
            View view = View.inflate(mActivity, R.layout.item_signs, null);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_desc);
            iv_icon.setImageResource(ICONS[position]);
            tv_name.setText(TITLES[position]);
            return view;
        }
    }
}
