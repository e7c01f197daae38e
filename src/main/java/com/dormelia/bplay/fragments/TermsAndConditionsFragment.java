/*
 * Shows the terms-and-conditions screen in one of two modes, chosen by the "about" argument. When
 * the argument is set, the screen is a read-only about page; otherwise the user must tick a
 * checkbox to accept. onCreateView inflates the layout and has ButterKnife fill the annotated
 * fields. onActivityCreated then hides the action bar, sets up the OK button for the chosen mode,
 * and gives each link label underlined text and a click handler. Six labels open a Constants URL
 * through an ACTION_VIEW intent, and three open one in TNCWebViewActivity through onWebViewLoad.
 * Acceptance is recorded in shared preferences only when the box is ticked and OK is pressed.
 */
package com.dormelia.bplay.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dormelia.bplay.MainActivity;
import com.dormelia.bplay.R;
import com.dormelia.bplay.TNCWebViewActivity;
import com.dormelia.bplay.utils.Constants;
import com.dormelia.bplay.utils.SharedPreferencesManager;

public class TermsAndConditionsFragment extends Fragment {
	/**
	 * These fields are filled by ButterKnife.inject in onCreateView and are first read in
	 * onActivityCreated. They must stay non-private, because
	 * TermsAndConditionsFragment$$ViewInjector assigns them directly.
	 */
	@InjectView(R.id.termsCheckbox)
	public CheckBox termsCheckbox;
	@InjectView(R.id.termsHeader)
	public TextView termsHeader;
	@InjectView(R.id.tvGlobalTerms)
	public TextView tvGlobalTerms;
	@InjectView(R.id.tvSupplementalTermsOfUse)
	public TextView tvSupplementalTermsOfUse;
	@InjectView(R.id.tvPrivacyPolicy)
	public TextView tvPrivacyPolicy;
	@InjectView(R.id.tvAddendum)
	public TextView tvAddendum;
	@InjectView(R.id.tvDMCA)
	public TextView tvDMCA;
	@InjectView(R.id.tvTiasShow)
	public TextView tvTiasShow;
	@InjectView(R.id.tvTweetMeriBeat)
	public TextView tvTweetMeriBeat;
	@InjectView(R.id.tvIshqMessenger)
	public TextView tvIshqMessenger;
	@InjectView(R.id.tvSelfieShow)
	public TextView tvSelfieShow;
	/**
	 * btnOk is package-private, not public, and is still reachable by the injector because both
	 * classes share a package.
	 */
	@InjectView(R.id.btnOk)
	Button btnOk;
	MyPagerAdapter pagerAdapter;
	ViewPager viewPager;
	/**
	 * Read from the "about" argument. True selects the about-page mode and false selects the
	 * accept mode.
	 */
	boolean isAboutApp;
	/**
	 * Holds the usage terms of Tia's Request Show as HTML markup with font, paragraph and list
	 * tags. Being public and static, it can be read without a fragment instance.
	 */
	public static String TiasTerms = "<FONT COLOR=\"#000000\"><FONT SIZE=3><P ALIGN=JUSTIFY ><I>As on October 1, 2014</I></P><BR><P> <U><B>Usage Mechanism for Tia\u2019s Request Show </B></U> </P><BR><P>The below terms are in addition to the Global Terms of Use and the Supplemental Terms to the Terms of Use. In the event of any conflict between the below terms and the Global Terms of Use, the below terms shall prevail. </P><BR><BR><I>\u201cTia\u2019s Request Show\u201d</I>&nbsp;"
			+ "is a television program (\u201c<I><B>Program</B></I>\u201d) being telecast on the television channel known as \u201cbindass Play\u201d (the \u201c<I><B>Channel</B></I>\u201d)"
			+ "owned and operated by Example Broadcast Networks Company (\u201c<I><B>EBNC</B></I>\u201d).</P><BR><BR> <OL START=1> <LI>1. Users  of the mobile application titled \u2018bindass Play Mobile  Application\u2019 (\u201c<B>Application</B>\u201d) may register on the specific sub-application titled \u2018<B>\u2018Tia\u2019s Request Show\u2019 (\u201cTia Application\u201d).</B>\u2019</LI></OL> <BR><OL START=2><LI>2. Registration to Tia Application is open to adult Indian residents only.</LI></OL><BR><BR><OL START=3><LI>3.  Users may register in Tia Application by filling the registration form or by logging into the Tia Application through their Facebook account. </LI></OL><BR><BR>"
			+ "<OL START=4><LI>4. Registered users of the Tia Application may choose to vote for a song from a"
			+ "playlist provided on the Tia Application, to be telecast on the Channel during the Program, and also provide a dedication or message. The playlist of songs is determined by EBNC in its sole discretion.</LI></OL><BR><BR><OL START=5><LI>5. Based on the maximum number of votes received on the Tia Application for the songs available on the playlist of the Tia Application, EBNC shall accordingly broadcast the user selected songs on any subsequent episode of the Program on the Channel along with the users\u2019 profile name, Facebook display picture and the comment/dedication, while the song is being aired on the Program. All entries for airing in the aforesaid manner shall be chosen by EBNC in its sole discretion. </LI></OL><BR><BR><OL START=6><LI>6. EBNC may choose to moderate any comment or dedication, or choose to not play any song, or display any display picture, comment or dedication at its sole discretion. EBNC may modify its playlist of songs on the Tia Application at its sole discretion at any time.</LI></OL><BR><BR></FONT></FONT>";
	public static String TweetTerms = "<FONT COLOR=\"#000000\"><FONT SIZE=3><P ALIGN=JUSTIFY ><I>As on October 1, 2014</I></P><BR><P> <U><B>Usage Mechanism for Tweet Meri Beat</B></U> </P><BR><P>The below terms are in addition to the Global Terms of Use and the Supplemental Terms to the Terms of Use. In the event of any conflict between the below terms and the Global Terms of Use, the below terms shall prevail. </P><BR><BR><I>Tweet Meri Beat\u201d</I>&nbsp;"
			+ "is a television program (\u201c<I><B>Program</B></I>\u201d) being telecast on the television channel known as \u201cbindass Play\u201d (the \u201c<I><B>Channel</B></I>\u201d)"
			+ "owned and operated by Example Broadcast Networks Company (\u201c<I><B>EBNC</B></I>\u201d).</P><BR><BR> <OL START=1> <LI>1. Users  of the mobile application titled \u2018bindass Play Mobile  Application\u2019 (\u201c<B>Application</B>\u201d) may register on the specific sub-application titled \u2018<B>Tweet"
			+ "Meri Beat</B>\u2019 (\u201c<B>TMB Application</B>\u201d). </LI></OL> <BR><OL START=2><LI>2. Registration to TMB Application is open to adult Indian residents only.</LI></OL><BR><BR><OL START=3><LI>3.  Users may register in TMB Application by filling the registration form or by logging into the TMB Application through their Twitter account. </LI></OL><BR><BR><OL START=4><LI>4. Registered users of the TMB Application may choose to vote for a song from a"
			+ "playlist provided on the TMB Application, to be telecast on the Channel during the Program, and also provide a dedication or message. The playlist of songs is determined by EBNC in its sole discretion. The users will be enabled to tweet through their own Twitter handle, using the hashtag<SPAN STYLE=\"background: #ffff00\">_________</SPAN>,along with the name of the song and their dedication or comment,through the TMB Application.</LI></OL><BR><BR><OL START=5><LI>5. Basedon the maximum number of votes received on the TMB Application forthe songs available on the playlist of the TMB Application, EBNCshall accordingly broadcast the user selected songs on anysubsequent episode of the Program on the Channel along with theusers\u2019 Twitter handle and the comment/dedication while the songis being aired on the Program. All entries for airing in theaforesaid manner shall be chosen by EBNC in its sole discretion. </LI></OL><BR><BR><OL START=6><LI>6. EBNCmay choose to moderate any comment or dedication, or choose to notplay any song, or display any comment or dedication at its solediscretion.  EBNC may modify its playlist of songs on the TMBApplication at its sole discretion at any time.</LI></OL><BR><BR></FONT></FONT>";
	public static String IshqTerms = "<FONT COLOR=\"#000000\"><FONT SIZE=3><P ALIGN=JUSTIFY ><I>As on October 1, 2014</I></P><BR><P> <U><B>Usage Mechanism for Ishq Messenger </B></U> </P><BR><P>The below terms are in addition to the Global Terms of Use and the Supplemental Terms to the Terms of Use. In the event of any conflict between the below terms and the Global Terms of Use, the below terms shall prevail. </P><BR><BR><I>\u201cIshq Messenger\u201d</I>&nbsp;"
			+ "is a television program (\u201c<I><B>Program</B></I>\u201d) being telecast on the television channel known as \u201cbindass Play\u201d (the \u201c<I><B>Channel</B></I>\u201d)"
			+ "owned and operated by Example Broadcast Networks Company (\u201c<I><B>EBNC</B></I>\u201d).</P><BR><BR> <OL START=1> <LI>1. Users  of the mobile application titled \u2018bindass Play Mobile  Application\u2019 (\u201c<B>Application</B>\u201d) may register on the specific sub-application titled \u2018<B>\u2018Ishq Messenger\u2019 (\u201cI M Application\u201d).</B>\u2019</LI></OL> <BR><OL START=2><LI>2.Registration to the IM Application is open to adult Indian residents only, having a Microsoft/ Android powered mobile phone and a valid cellular connection/plan with a recognized mobile operator.</LI></OL><BR><BR><OL START=3><LI>3. Users may register on the IM Application by filling the registration form available on the said Application providing all details as required by EBNC.</LI></OL><BR><BR><OL START=4><LI>4. Registered users of the IM Application will be allowed to select Hindi/ Bollywood songs from a "
			+ "playlist provided on the IM Application, to be telecast on the Channel during the Program and also provide a dedication or message with the song selection. On submitting the song request and dedication, the registered user will be charged a SMS cost of Rs. 3.00/- (Rupees Three only) per song dedication submitted on the IM Application. Thereafter, the registered user shall receive a confirmation SMS on the same mobile number used to make the song and dedication request on the Application. Registered users of the IM Application may be allowed to select songs and post a dedication or message on the said Application as many number of times subject to the Terms of Use.</LI></OL><BR><BR><OL START=5><LI>5. Based on the successful submission of both items by the user, i.e. the song(s) selected from the playlist of the IM Application and the dedication or message on the IM Application, EBNC shall accordingly broadcast the user selected song(s) on any subsequent episode of the Program on the Channel along with the users\u2019 comment/ dedication while the selected song is being aired on the Program All entries for airing in the aforesaid manner shall be chosen by EBNC at its sole discretion. </LI></OL><BR><BR><OL START=6><LI>6. EBNC may choose to moderate any comment or dedication, or choose to not play any song, or display, comment or dedication at its sole discretion. EBNC may modify its playlist of songs on the IM Application at its sole discretion at any time, without prior intimation.</LI></OL><BR><BR></FONT></FONT>";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself; attaching here as well would give the view a parent twice.
		View view = inflater.inflate(R.layout.fragment_terms_conditions,
				container, false);
		// This must follow inflation because the injector searches this view; a layout missing any
		// of the twelve ids throws at this call.
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onActivityCreated runs after onCreateView, so the injected fields are set by the time
		// they are used below.
		super.onActivityCreated(savedInstanceState);
		((MainActivity)getActivity()).getSupportActionBar().hide();
		// Bundle.getBoolean returns false for a missing key, so a bundle without "about" opens
		// accept mode. If no arguments were set at all, getArguments() returns null and this line
		// throws.
		isAboutApp=getArguments().getBoolean("about");
		// In about mode the checkbox is hidden, and OK just goes back through the activity's
		// onBackPressed without writing any preference.
		if(isAboutApp){
			termsHeader.setText("About The App");
			termsCheckbox.setVisibility(View.GONE);
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setBackgroundResource(R.drawable.ok_grey);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((MainActivity)getActivity()).onBackPressed();
				}
			});
		}else {
			// In accept mode, OK keeps the visibility and background it has in the layout.
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The checkbox state is read only at press time, so ticking and unticking
					// beforehand has no other effect.
					if (termsCheckbox.isChecked()) {
						// The acceptance flag is stored before Constants.changeScreen is called
						// with 3, true and null, so it is already written when the screen changes.
						SharedPreferencesManager.writeBoolean(getActivity(), Constants.PREF_KEY_TERMS, true);
						Constants.changeScreen(getActivity(), 3, true, null);
					} else {
						// Unticked case: nothing is stored and the fragment stays on screen.
						Toast.makeText(getActivity().getApplicationContext(), "Please accept the Terms and Conditions", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		// The box is cleared each time this runs, so acceptance has to be given again whenever the
		// view is rebuilt. In about mode the box is hidden anyway.
		termsCheckbox.setChecked(false);
		// The listener does nothing; a CheckBox toggles its own checked state on click, and OK
		// reads that state.
		termsCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Html.fromHtml with u tags gives each label underlined text so that it reads as a link.
		tvAddendum.setText(Html.fromHtml("<u>Addendum to Privacy Policy - For Indian residents</u>"));
		tvPrivacyPolicy.setText(Html.fromHtml("<u>Privacy Policy</u>"));
		tvGlobalTerms.setText(Html.fromHtml("<u>Global Terms Of Use</u>"));
		tvSupplementalTermsOfUse.setText(Html.fromHtml("<u>Supplemental Terms Of Use</u>"));
		tvDMCA.setText(Html.fromHtml("<u>DMCA Notices</u>"));
		tvTiasShow.setText(Html.fromHtml("<u>Tia's Request Show</u>"));
		tvTweetMeriBeat.setText(Html.fromHtml("<u>Tweet Meri Beat</u>"));
		tvIshqMessenger.setText(Html.fromHtml("<u>Ishq Mesenger</u>"));
		tvSelfieShow.setText(Html.fromHtml("<u>Selfie Wala Show</u>"));

		// startActivity with ACTION_VIEW throws ActivityNotFoundException when no installed app
		// can handle the URI; the five other ACTION_VIEW labels behave the same way.
		tvAddendum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Constants.URL_ANDENDUM));
				startActivity(i);
			}
		});
		tvSupplementalTermsOfUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Constants.URL_SUPPLEMENT));
				startActivity(i);
			}
		});
		tvGlobalTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Constants.URL_GTU));
				startActivity(i);
			}
		});
		tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Constants.URL_PRIVACY));
				startActivity(i);
			}
		});
		tvDMCA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Constants.URL_DMCA));
				startActivity(i);
			}
		});
		// Unlike the ACTION_VIEW labels, this one opens its page inside the app, through
		// onWebViewLoad; the Ishq Messenger and Selfie Wala Show labels do the same.
		tvTiasShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onWebViewLoad(Constants.URL_TIAS_SHOW);
			}
		});
		tvTweetMeriBeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Constants.URL_TWEET_MERI_BEAT));
				startActivity(i);
			}
		});
		tvIshqMessenger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onWebViewLoad(Constants.URL_ISQH_MESSENGER);
			}
		});
		tvSelfieShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onWebViewLoad(Constants.URL_SELFIE_SHOW);
			}
		});
	}

	/**
	 * Passes the URL to TNCWebViewActivity as the extra "tncUrl". That key must match the one the
	 * activity reads, or the page will not get its URL.
	 */
	public void onWebViewLoad(String tncUrl){
		Intent intent = new Intent(getActivity(), TNCWebViewActivity.class);
		intent.putExtra("tncUrl", tncUrl);
		startActivity(intent);
	}

	/**
	 * The fragment declares a pagerAdapter field but never assigns one, so this adapter is never
	 * used.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * Holds one title for each of the three pages that getCount reports, and getPageTitle
		 * indexes it directly.
		 */
		String[] title = {"Tweet Meri Beat","TIA Request Show","ISQH Messenger"};

		@Override
		public int getCount() {
			// Fixed at 3 to match the length of title; a larger count would make getPageTitle run
			// past the array.
			return 3;
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return false;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a bold blue text view at size 30 whose text is the page index, so the
			// second page shows "1".
			TextView tv = new TextView(getActivity());
			tv.setTextColor(Color.BLUE);
			tv.setTextSize(30.0f);
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setText(String.valueOf(position));

			container.addView(tv);
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			super.destroyItem(container, position, object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Valid positions are 0 to 2, for example position 1 gives "TIA Request Show"; any
			// other position throws ArrayIndexOutOfBoundsException.
			return title[position];
		}
	}
}
