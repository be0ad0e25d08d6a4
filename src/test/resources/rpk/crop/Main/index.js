var image = require('@system.image');

page({
  data: {result: '', uri: ''},
  template: {
    type: 'div', style: {flexDirection: 'column'}, children: [
      {type: 'text', attr: {value: '{{result}}'}},
      {type: 'text', attr: {value: '{{uri}}'}},
      {type: 'input', attr: {type: 'button', value: 'Edit picture'}, events: {click: 'onEdit'}}
    ]
  },
  onEdit: function () {
    var self = this;
    image.editImage({uri: 'internal://files/picture.png',
      success: function (data) { self.result = 'saved'; self.uri = data.uri; },
      fail: function (data, code) { self.result = 'failed: ' + code; },
      cancel: function () { self.result = 'cancelled'; }});
  }
});
