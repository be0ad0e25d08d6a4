var ad = require('@service.ad');

function watch(self, field, made) {
  made.onError(function (error) { self[field] = field + ': ' + error.errCode; });
  return made;
}

page({
  data: {banner: '', interstitial: '', rewarded: '', nativeAd: '', unitless: ''},
  template: {
    type: 'div', style: {flexDirection: 'column'}, children: [
      {type: 'text', attr: {value: '{{banner}}'}},
      {type: 'text', attr: {value: '{{interstitial}}'}},
      {type: 'text', attr: {value: '{{rewarded}}'}},
      {type: 'text', attr: {value: '{{nativeAd}}'}},
      {type: 'text', attr: {value: '{{unitless}}'}},
      {type: 'input', attr: {type: 'button', value: 'Show ads'}, events: {click: 'onShow'}}
    ]
  },
  onShow: function () {
    watch(this, 'banner', ad.createBannerAd({adUnitId: 'b1', style: {left: 0, top: 0, width: 360, height: 57}})).show();
    watch(this, 'interstitial', ad.createInterstitialAd({adUnitId: 'i1'})).load();
    watch(this, 'rewarded', ad.createRewardedVideoAd({adUnitId: 'r1'})).load();
    watch(this, 'nativeAd', ad.createNativeAd({adUnitId: 'n1'})).load();
    this.unitless = 'unitless: ' + (ad.createInterstitialAd({}) ? 'made' : 'refused');
  }
});
