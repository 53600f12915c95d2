// 新闻模板：客户端先调 showContentTextLoading，取到正文后调标题和正文的插入函数，
// 图片下载到本地后逐张调 insertImageSrc(本地路径, 序号)；点图片打开 ?_zkcmd=open_media&index=序号
function showContentTextLoading(top){var l=document.getElementById('loading');l.style.marginTop=top+'px';l.style.display='block';}
function setTitle(date,author,title,color){
 document.getElementById('loading').style.display='none';
 var t=document.getElementById('title');t.textContent=title;if(color){t.style.color=color;}
 document.getElementById('info').textContent=date+'  '+author;}
function insertContentTitle(date,author,title,color,a,b,c){setTitle(date,author,title,color);}
function insertContentTitleForNewTemple(date,author,title,color,a,b,c){setTitle(date,author,title,color);document.getElementById('title').style.textAlign='center';}
function insertContentText(html,unused,size,flag){
 var c=document.getElementById('content');c.innerHTML=html;changeTextSize(size);
 var imgs=c.getElementsByTagName('img');
 for(var i=0;i<imgs.length;i++){(function(n){imgs[n].onclick=function(){location.href='?_zkcmd=open_media&index='+n;};})(i);}}
function insertImageSrc(path,index){var imgs=document.getElementById('content').getElementsByTagName('img');
 if(index<imgs.length){imgs[index].src='file://'+path;}}
function getimgarry(){var r=[],imgs=document.getElementById('content').getElementsByTagName('img');
 for(var i=0;i<imgs.length;i++){r.push(imgs[i].src);}return r;}
function changeTextSize(size){if(size){document.getElementById('content').style.fontSize=size+'px';}}
function isNight(day){document.body.className=day?'':'night';}
