// Called from the onclick attributes DetailActivity adds to the post's images and site links;
// "Android" is the WebAppInterface the activity registers on the WebView.
function imageClicked(index) {
    Android.imageClicked(index);
}

function siteUrlClicked(url) {
    Android.siteUrlClicked(url);
}
