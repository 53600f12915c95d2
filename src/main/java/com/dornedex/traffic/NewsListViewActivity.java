package com.dornedex.traffic;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.dornedex.traffic.Json.JsonUtils;
import com.dornedex.traffic.adapter.NewsAdapter;
import com.dornedex.traffic.entity.Articles;
import com.dornedex.traffic.entity.ItemElement;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;

import java.util.ArrayList;

/**
 * 新闻列表：每页6条，三种版式轮换；翻到最后一页时按maxid加载更多；点一条打开正文
 */
public class NewsListViewActivity extends BaseActivity {
	private static final int PAGE_SIZE = 6;

	private int id;
	private String url;
	private ArrayList<Articles> articles = new ArrayList<Articles>();
	private ViewPager pager;
	private NewsPagerAdapter pagerAdapter;
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);
		setTitle("资讯");
		Bundle bundle = getIntent().getExtras();
		id = bundle.getInt("id");
		url = bundle.getString("url");
		ItemElement element = (ItemElement) bundle.getSerializable("element");
		if (element != null && element.getArticle() != null) {
			articles.addAll(element.getArticle());
		}
		pager = (ViewPager) findViewById(R.id.news_list_viewpager);
		pagerAdapter = new NewsPagerAdapter();
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == pagerAdapter.getCount() - 1) {
					loadMore();
				}
			}
		});
	}

	private void openNews(String newsID) {
		ArrayList<String> newsid_list = new ArrayList<String>();
		for (Articles a : articles) {
			newsid_list.add(a.getId());
		}
		Intent intent = new Intent(this, NewsWebViewActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("news_id", newsID);
		intent.putExtra("url", url);
		intent.putStringArrayListExtra("newsid_list", newsid_list);
		startActivity(intent);
	}

	private void loadMore() {
		if (loading || url == null || url.equals("") || articles.size() == 0) {
			return;
		}
		loading = true;
		new AsyncTask<String, Void, ItemElement>() {
			@Override
			protected ItemElement doInBackground(String... params) {
				String result = HttpUtils.doGetNoPass(params[0]);
				if (result == "网络异常?" || result == "暂时没有消息!" || result == "用户名或密码错误?"
						|| result == "未获到数据！" || result == "404") {
					return null;
				}
				try {
					return JsonUtils.parseUserFromJson(result, ItemElement.class);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(ItemElement element) {
				loading = false;
				if (element == null) {
					Toast.makeText(NewsListViewActivity.this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
				} else if (element.getArticle() != null && element.getArticle().size() > 0) {
					articles.addAll(element.getArticle());
					Util.writeArticlesFile(id + "", element.getArticle());
					Util.writeChannelFile(id + "", element.getChannel());
					pagerAdapter.notifyDataSetChanged();
				}
			}
		}.execute(url + "&maxid=" + articles.get(articles.size() - 1).getId());
	}

	private class NewsPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return (articles.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ListView listView = new ListView(NewsListViewActivity.this);
			int end = Math.min(articles.size(), (position + 1) * PAGE_SIZE);
			ArrayList<Articles> page = new ArrayList<Articles>(articles.subList(position * PAGE_SIZE, end));
			NewsAdapter adapter = new NewsAdapter(NewsListViewActivity.this, listView, page, position % 3);
			adapter.setOnItemListener(new NewsAdapter.ItemListener() {
				@Override
				public void OnItemClick(String newsID) {
					openNews(newsID);
				}
			});
			listView.setAdapter(adapter);
			container.addView(listView);
			return listView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
