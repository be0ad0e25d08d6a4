var pay = require('@service.pay');

function buy(self, field, productId) {
  var req = {applicationID: '106053001', publicKey: 'sample', priceType: 0};
  if (productId) {
    req.productId = productId;
  }
  pay.createPurchaseIntent({purchaseIntentReq: req,
    success: function () { self[field] = productId + ': bought'; },
    fail: function (data, code) { self[field] = (productId || 'none') + ': ' + code; }});
}

page({
  data: {gem: '', coin: '', none: '', owned: ''},
  template: {
    type: 'div', style: {flexDirection: 'column'}, children: [
      {type: 'text', attr: {value: '{{gem}}'}},
      {type: 'text', attr: {value: '{{coin}}'}},
      {type: 'text', attr: {value: '{{none}}'}},
      {type: 'text', attr: {value: '{{owned}}'}},
      {type: 'input', attr: {type: 'button', value: 'Buy'}, events: {click: 'onBuy'}}
    ]
  },
  onBuy: function () {
    var self = this;
    buy(self, 'gem', 'gem');
    buy(self, 'coin', 'coin');
    buy(self, 'none', '');
    pay.obtainOwnedPurchases({ownedPurchasesReq: {applicationID: '106053001', publicKey: 'sample', priceType: 0},
      success: function (data) { self.owned = 'owned: ' + (data.inAppPurchaseDataList || []).length; },
      fail: function (data, code) { self.owned = 'owned: ' + code; }});
  }
});
